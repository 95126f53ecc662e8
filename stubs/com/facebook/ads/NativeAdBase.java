// Stand-in for Audience Network's native ad (see AudienceNetworkAds). Its texts name its placement;
// the registered views answer clicks, and registering them logs the impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Audience Network class, whose texts come from the loaded ad, every text here is fixed
 * or built from the placement ID, and hasCallToAction always returns true.
 */
public abstract class NativeAdBase implements Ad {
    private final Loader loader = new Loader(this);
    private final String placementId;
    private List<View> registeredViews = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        loader.listener = listener;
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

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "The ad of placement " + placementId;
    }

    public String getAdSocialContext() {
        return "Social context " + placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public boolean hasCallToAction() {
        return true;
    }

    void register(List<View> clickableViews) {
        registeredViews = new ArrayList<>(clickableViews);
        for (View view : registeredViews) {
            view.setOnClickListener(v -> loader.post(() -> loader.listener.onAdClicked(this)));
        }
        loader.post(() -> loader.listener.onLoggingImpression(this));
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        for (View view : registeredViews) {
            view.setOnTouchListener(listener);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
        registeredViews.clear();
    }

    @Override
    public void destroy() {
        unregisterView();
        loader.destroy();
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }
}
