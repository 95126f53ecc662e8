// Stand-in for Audience Network's cache flags (see AudienceNetworkAds).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
