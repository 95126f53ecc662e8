// Stand-in for Audience Network's rewarded video (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final Loader loader = new Loader(this);

    /**
     * The placement ID is dropped, so every placement loads the same way.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        loader.listener = listener;
    }

    /** The stand-in's reward goes to the listener, so the data is not kept. */
    public void setRewardData(RewardData rewardData) {
    }

    public void loadAd() {
        loader.load();
    }

    public boolean isAdLoaded() {
        return loader.loaded;
    }

    public boolean isAdInvalidated() {
        return loader.invalidated();
    }

    /** Impression logged, the video watched to its end, then closed by the user. */
    public boolean show() {
        if (!loader.loaded) {
            return false;
        }
        loader.post(() -> {
            RewardedVideoAdListener listener = (RewardedVideoAdListener) loader.listener;
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            loader.loaded = false;
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        loader.destroy();
    }
}
