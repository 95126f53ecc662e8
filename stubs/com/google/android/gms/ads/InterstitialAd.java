// Stand-in for Google Mobile Ads' interstitial (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The ad unit ID is dropped and nothing is drawn, so show only replays the listener calls.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !MobileAds.testNoFill;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opened full screen, then closed by the user. */
    public void show() {
        if (!loaded) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdOpened();
            loaded = false;
            listener.onAdClosed();
        });
    }
}
