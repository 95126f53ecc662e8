// Part of the Audience Network stand-in (see AudienceNetworkAds): the load state of one ad, and
// the main looper where its listener is answered. A destroyed ad answers nothing more.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class Loader {
    private final Ad ad;
    AdListener listener;
    boolean loaded;
    private long loadedAt;

    Loader(Ad ad) {
        this.ad = ad;
    }

    void load() {
        loaded = false;
        final AdListener asked = listener;
        if (AudienceNetworkAds.testNoFill) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (asked != null && listener == asked) {
                    asked.onError(ad, AdError.NO_FILL);
                }
            }, AudienceNetworkAds.NO_FILL_DELAY_MS);
            return;
        }
        post(() -> {
            loaded = true;
            loadedAt = SystemClock.uptimeMillis();
            asked.onAdLoaded(ad);
            if (asked instanceof NativeAdListener) {
                ((NativeAdListener) asked).onMediaDownloaded(ad);
            }
        });
    }

    /** A loaded ad expires EXPIRY_MS after its load. */
    boolean invalidated() {
        return loaded && SystemClock.uptimeMillis() - loadedAt >= AudienceNetworkAds.EXPIRY_MS;
    }

    /** Runs the task on the main looper unless the ad is destroyed first. */
    void post(final Runnable task) {
        final AdListener asked = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (asked != null && listener == asked) {
                task.run();
            }
        });
    }

    void destroy() {
        loaded = false;
        listener = null;
    }
}
