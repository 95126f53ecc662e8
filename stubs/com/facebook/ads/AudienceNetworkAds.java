// Stand-in for Meta's Audience Network SDK (an ad service, not rebuilt). Its ads fill from here:
// a load answers on the main looper, and a show plays the ad's visible life there.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    /**
     * Set by tests only: loads answer NO_FILL, NO_FILL_DELAY_MS later, as a network's answer takes
     * time; so the SDK classes that retry on NO_FILL retry at that pace, not at once for ever.
     */
    public static boolean testNoFill = false;
    public static final long NO_FILL_DELAY_MS = 5000;
    /** How long a loaded interstitial, rewarded video or native ad stays valid. */
    public static final long EXPIRY_MS = 60 * 60 * 1000;

    /**
     * Only logs, where the real call starts the Audience Network SDK.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialized for " + context.getPackageName());
    }
}
