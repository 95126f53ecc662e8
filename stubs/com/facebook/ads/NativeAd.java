// Stand-in for Audience Network's native ad with media (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        // Only clickableViews used; real SDK fills mediaView too.
        register(clickableViews);
    }
}
