/*
 * Adapts Unity Ads to the wrapper shape that AdsUtils expects. One listener, registered by init,
 * receives the events of both placements. platformOf maps a placement id back to an AdPlatform and
 * typeOf maps that to an AdType, while placementIdOf maps the other way for load, isLoaded and
 * show. Every request, fill and show is logged through AdsUtils under the UNITYADS network value.
 */
package com.synodex.sdk.a;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads' interstitial video (UNITYADS_VIDEO) and rewarded video (UNITYADS_REWARDVIDEO)
 * placements, driven by AdsUtils as FBAdsSDK is. A finished placement loads again at once.
 */
public class UnityAdsSDK {
    static UnityAdsSDK instance;
    Activity activity;
    AdsUtils.AdsUtilsListener listener;

    public static synchronized UnityAdsSDK getInstance() {
        if (null == instance) {
            instance = new UnityAdsSDK();
        }
        return instance;
    }

    public void init(Activity activity, AdsUtils.AdsUtilsListener listener) {
        this.activity = activity;
        this.listener = listener;
        // init must come before load, isLoaded and show; AdsUtils.TEST_MODE is passed as the
        // test-mode flag.
        UnityAds.initialize(activity, AdsUtils.UNITYADS_GAME_ID, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                AdsUtils.AdPlatform platform = platformOf(placementId);
                AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.UNITYADS, platform);
                log.fill = 1;
                AdsUtils.getInstance().logEvent(log);
                // Readiness is reported per placement, and each report is logged as a fill.
                UnityAdsSDK.this.listener.onLoaded(typeOf(platform), platform);
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                AdsUtils.AdPlatform platform = platformOf(placementId);
                UnityAdsSDK.this.listener.onImpression(typeOf(platform), platform);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                AdsUtils.AdPlatform platform = platformOf(placementId);
                // Only a rewarded placement watched to its end rewards.
                if (platform == AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO && result == UnityAds.FinishState.COMPLETED) {
                    UnityAdsSDK.this.listener.onReward(AdsUtils.AdType.REWARDVIDEO, platform, 1);
                }
                UnityAdsSDK.this.listener.onClose(typeOf(platform), platform);
                // Requests the same placement again at once, logged with index -1.
                load(platform, -1);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                // The error names no placement, so it is only logged.
                Logger.d(this, "UnityAds error " + error + " " + message);
            }
        }, AdsUtils.TEST_MODE, true);
    }

    private static AdsUtils.AdPlatform platformOf(String placementId) {
        // Any id other than the rewarded placement's, including null, counts as UNITYADS_VIDEO.
        return AdsUtils.UNITYADS_REWARDVIDEO_ID.equals(placementId)
                ? AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO : AdsUtils.AdPlatform.UNITYADS_VIDEO;
    }

    private static AdsUtils.AdType typeOf(AdsUtils.AdPlatform platform) {
        // Used for listener callbacks, so the video placement reports as an interstitial.
        return platform == AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO
                ? AdsUtils.AdType.REWARDVIDEO : AdsUtils.AdType.INTERSTITIAL;
    }

    private static String placementIdOf(AdsUtils.AdPlatform platform) {
        return platform == AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO
                ? AdsUtils.UNITYADS_REWARDVIDEO_ID : AdsUtils.UNITYADS_VIDEO_ID;
    }

    public void load(AdsUtils.AdPlatform platform, int isBackup) {
        // Any platform other than UNITYADS_REWARDVIDEO loads the video placement.
        UnityAds.load(placementIdOf(platform));
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.UNITYADS, platform);
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public boolean isLoaded(AdsUtils.AdPlatform platform) {
        return UnityAds.isReady(placementIdOf(platform));
    }

    public void show(AdsUtils.AdPlatform platform, int isBackup) {
        // The show record is logged as soon as this call returns; the start and the finish arrive
        // later through the listener.
        UnityAds.show(activity, placementIdOf(platform));
        if (platform == AdsUtils.AdPlatform.UNITYADS_REWARDVIDEO) {
            AdsUtils.getInstance().setAdPlatformRewardVideo(platform.getValue());
        } else {
            AdsUtils.getInstance().setAdPlatformInterstitial(platform.getValue());
        }
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.UNITYADS, platform);
        log.adPlace = AdsUtils.getInstance().getAdPlace();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }
}
