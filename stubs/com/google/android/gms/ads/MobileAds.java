// Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt). Its ads fill from here: a
// load answers on the main looper, and a show plays the ad's visible life there.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * Set by tests only: loads fail with AdRequest.ERROR_CODE_NO_FILL.
     */
    public static boolean testNoFill = false;

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized " + applicationId);
    }

    /**
     * Returns a new object on each call, while Google's class returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
