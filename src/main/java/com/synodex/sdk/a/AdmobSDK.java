/*
 * Wraps the AdMob SDK for the three ad formats that AdsUtils dispatches to it. init must run
 * first, because every other call uses the stored activity and listener. Each initX method builds
 * its ad object on its first call, requests an ad on every call and logs a request record indexed
 * by the caller's sequence position. The listener callbacks log fills and clicks through
 * AdsUtils.logEvent and pass load, error, impression, close and reward events on to the shared
 * AdsUtilsListener. The showX methods record in AdsUtils which format went on screen, then log a
 * show record carrying the current ad place.
 */
package com.synodex.sdk.a;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob's banner, interstitial and rewarded video, driven by AdsUtils as FBAdsSDK is. Each init
 * creates its ad once and starts a load; a closed ad loads again at once.
 */
public class AdmobSDK {
    /**
     * The single shared instance, created lazily by getInstance; AdsUtils reaches this class only
     * through it.
     */
    static AdmobSDK instance;
    Activity activity;
    AdsUtils.AdsUtilsListener listener;

    /**
     * Created once by initBanner and then reused; removeBanner only detaches it, so showBanner can
     * attach the same view again.
     */
    AdView bannerAdView;
    /**
     * Full-width, content-high frame params whose gravity comes from AdsUtils.getBannerPosition,
     * which puts the banner at the bottom of the content view.
     */
    FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Turns true on the first banner load and stays true through later reloads, so isLoadedBanner
     * answers for the view rather than for one request.
     */
    boolean bannerIsLoaded = false;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;

    public static synchronized AdmobSDK getInstance() {
        if (null == instance) {
            instance = new AdmobSDK();
        }
        return instance;
    }

    public void init(Activity activity, AdsUtils.AdsUtilsListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Starts the AdMob SDK with the app id before any ad object is made; the initX methods
        // rely on this having run.
        MobileAds.initialize(activity, AdsUtils.ADMOB_APP_ID);
    }

    // Admob Banner

    /**
     * The banner is shown as soon as it loads when ADMOB_BANNER is the selected banner platform.
     */
    public void initBanner(int isBackup) {
        // The view and its listener are built on the first call only; later calls, such as a
        // reload, go straight to the request below.
        if (null == bannerAdView) {
            bannerAdView = new AdView(activity);
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId(AdsUtils.ADMOB_BANNER_ID);
            bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerLayoutParams.gravity = AdsUtils.getInstance().getBannerPosition();
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerIsLoaded = true;
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_BANNER);
                    log.fill = 1;
                    AdsUtils.getInstance().logEvent(log);
                    listener.onLoaded(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.ADMOB_BANNER);
                    // This is the auto-show. When no banner is ready, AdsUtils.showBannerAd
                    // selects the first banner platform, so a banner that was requested before it
                    // loaded appears here. It uses index -1 because no sequence walk chose it.
                    // showBanner still checks bannerCanShow, so a banner that loads after
                    // closeBannerAd stays hidden.
                    if (AdsUtils.getInstance().getAdPlatformBanner() == AdsUtils.AdPlatform.ADMOB_BANNER.getValue()) {
                        AdmobSDK.this.showBanner(-1);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // No retry is made; the error code is passed on as text, for example
                    // "errorCode 3".
                    listener.onError(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.ADMOB_BANNER, "errorCode " + errorCode);
                }

                @Override
                public void onAdClicked() {
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_BANNER);
                    log.adPlace = AdsUtils.getInstance().getAdPlace();
                    log.click = 1;
                    AdsUtils.getInstance().logEvent(log);
                }
            });
        }
        // Every call sends a fresh request, even when a banner is already loaded or on screen.
        bannerAdView.loadAd(new AdRequest.Builder().build());
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_BANNER);
        log.request = 1;
        // isBackup is the platform's position in the banner sequence, 0 for the first; -1 marks a
        // request that no sequence made.
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public boolean isLoadedBanner() {
        return bannerAdView != null && bannerIsLoaded;
    }

    public void showBanner(int isBackup) {
        // Both a loaded view and an earlier showBannerAd are required; otherwise nothing is
        // attached and nothing is logged.
        if (!isLoadedBanner() || !AdsUtils.getInstance().bannerCanShow) {
            return;
        }
        // Views may only be changed on the UI thread, so the attach is posted there; the show
        // record below is logged at once, possibly before the posted work has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Android refuses to add a view that already has a parent, so a banner already on
                // screen stays in place and only the selection is refreshed.
                if (bannerAdView.getParent() == null) {
                    activity.addContentView(bannerAdView, bannerLayoutParams);
                }
                AdsUtils.getInstance().setAdPlatformBanner(AdsUtils.AdPlatform.ADMOB_BANNER.getValue());
            }
        });
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_BANNER);
        log.adPlace = AdsUtils.getInstance().getAdPlace();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public void removeBanner() {
        if (null == bannerAdView) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching keeps the view and its listener, so a later showBanner re-adds the
                // same loaded view; a banner that is not on screen is left alone.
                ViewGroup viewGroup = (ViewGroup) bannerAdView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(bannerAdView);
                }
            }
        });
    }

    // Admob Interstitial

    public void initInterstitial(int isBackup) {
        // Created once; onAdClosed calls back into this method with -1, which then goes straight
        // to a new request.
        if (null == interstitialAd) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AdsUtils.ADMOB_INTERSTITIAL_ID);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
                    log.fill = 1;
                    AdsUtils.getInstance().logEvent(log);
                    listener.onLoaded(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onError(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL, "errorCode " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    // onAdOpened marks the moment the interstitial takes the screen, and it is
                    // reported as the impression.
                    listener.onImpression(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
                }

                @Override
                public void onAdClosed() {
                    listener.onClose(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
                    // Requests the next interstitial at once, so one can be ready for the next
                    // show; that request is logged with index -1.
                    AdmobSDK.this.initInterstitial(-1);
                }

                @Override
                public void onAdClicked() {
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
                    log.adPlace = AdsUtils.getInstance().getAdPlace();
                    log.click = 1;
                    AdsUtils.getInstance().logEvent(log);
                }
            });
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public boolean isLoadedInterstitial() {
        // True only after initInterstitial has created the ad and its current request has
        // completed.
        return null != interstitialAd && interstitialAd.isLoaded();
    }

    public void showInterstitial(int isBackup) {
        // Callers check isLoadedInterstitial first, as AdsUtils.showFirstLoaded does; the
        // impression and the close arrive later through the listener above.
        interstitialAd.show();
        AdsUtils.getInstance().setAdPlatformInterstitial(AdsUtils.AdPlatform.ADMOB_INTERSTITIAL.getValue());
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_INTERSTITIAL);
        log.adPlace = AdsUtils.getInstance().getAdPlace();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    // Admob Reward Video

    public void initRewardVideo(int isBackup) {
        if (null == rewardedVideoAd) {
            // The rewarded video object comes from MobileAds for this activity, and its ad unit id
            // is given with each load rather than at creation.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
                    log.fill = 1;
                    AdsUtils.getInstance().logEvent(log);
                    listener.onLoaded(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    listener.onError(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO, "errorCode " + errorCode);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    listener.onImpression(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    // The amount is whatever the reward item carries, whereas UnityAdsSDK always
                    // passes 1.
                    listener.onReward(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO, reward.getAmount());
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    listener.onClose(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
                    // Loads the next rewarded video as soon as one closes, logged with index -1.
                    AdmobSDK.this.initRewardVideo(-1);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // Leaving the app is the only click signal this listener gets, so it is logged
                    // as a click.
                    AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
                    log.adPlace = AdsUtils.getInstance().getAdPlace();
                    log.click = 1;
                    AdsUtils.getInstance().logEvent(log);
                }
            });
        }
        rewardedVideoAd.loadAd(AdsUtils.ADMOB_REWARDVIDEO_ID, new AdRequest.Builder().build());
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public boolean isLoadedRewardVideo() {
        return null != rewardedVideoAd && rewardedVideoAd.isLoaded();
    }

    public void showRewardVideo(int isBackup) {
        // As with interstitials, callers check isLoadedRewardVideo first; the reward and the close
        // come back through the listener.
        rewardedVideoAd.show();
        AdsUtils.getInstance().setAdPlatformRewardVideo(AdsUtils.AdPlatform.ADMOB_REWARDVIDEO.getValue());
        AdLog log = AdsUtils.newLog(AdsUtils.AdPlatform.ADMOB, AdsUtils.AdPlatform.ADMOB_REWARDVIDEO);
        log.adPlace = AdsUtils.getInstance().getAdPlace();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    /**
     * Forwarded from AdsUtils.onPause; the interstitial has no pause hook and is skipped.
     */
    public void onPause(Activity activity) {
        if (null != bannerAdView) {
            bannerAdView.pause();
        }
        if (null != rewardedVideoAd) {
            rewardedVideoAd.pause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (null != bannerAdView) {
            bannerAdView.resume();
        }
        if (null != rewardedVideoAd) {
            rewardedVideoAd.resume(activity);
        }
    }
}
