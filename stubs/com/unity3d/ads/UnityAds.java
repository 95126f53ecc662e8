// Stand-in for Unity Ads (an ad service, not rebuilt). Its placements fill from here: a load
// answers on the main looper, and a show plays the video there to its end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    /**
     * Set by tests only: loads answer onUnityAdsError.
     */
    public static boolean testNoFill = false;

    private static IUnityAdsListener listener;
    private static final Set<String> readyPlacements = new HashSet<>();

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }

    /**
     * gameId, testMode and enablePerPlacementLoad are dropped, and each new call forgets every
     * ready placement.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode, boolean enablePerPlacementLoad) {
        UnityAds.listener = listener;
        readyPlacements.clear();
    }

    public static void load(final String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testNoFill) {
                listener.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "no fill for " + placementId);
            } else {
                readyPlacements.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!readyPlacements.remove(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
