// Stand-in for Audience Network's reward data (see AudienceNetworkAds).
package com.facebook.ads;

public class RewardData {
    public RewardData(String userID, String currency) {
    }
}
