// Stand-in for Audience Network's native banner (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * adView and adIconView are ignored here, while the Audience Network class draws the ad's icon
     * into adIconView.
     */
    public void registerViewForInteraction(View adView, AdIconView adIconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
