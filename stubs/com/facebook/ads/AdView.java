// Stand-in for Audience Network's banner view (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Loader loader = new Loader(this);

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd() {
        loader.load();
    }

    /**
     * Always false, unlike real banners, which can become invalidated.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    public void destroy() {
        loader.destroy();
    }
}
