// Stand-in for Audience Network's test-mode setting (see AudienceNetworkAds).
package com.facebook.ads.internal.settings;

public class AdInternalSettings {
    /** Every ad of the stand-in is a test ad, so there is nothing to switch. */
    public static void setTestMode(boolean testMode) {
    }
}
