// Stand-in for Audience Network's test-mode setting (see AudienceNetworkAds).
package com.facebook.ads.internal.settings;

public class AdInternalSettings {
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdInternalSettings.testMode = testMode;
    }
}
