// Stand-in for Audience Network's interstitial (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final Loader loader = new Loader(this);

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        loader.listener = listener;
    }

    public void loadAd() {
        loader.load();
    }

    /**
     * Cache flags are ignored; the real SDK uses them to choose what to pre-cache.
     */
    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        loader.load();
    }

    public boolean isAdLoaded() {
        return loader.loaded;
    }

    public boolean isAdInvalidated() {
        return loader.invalidated();
    }

    /** Displayed, impression logged, then dismissed by the user. */
    public boolean show() {
        if (!loader.loaded) {
            return false;
        }
        loader.post(() -> {
            InterstitialAdListener listener = (InterstitialAdListener) loader.listener;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            loader.loaded = false;
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        loader.destroy();
    }
}
