/*
 * Drives five Facebook ad formats for one activity through the Facebook ads library: native
 * banner, standard banner, interstitial, rewarded video and a full-screen native interstitial. One
 * process-wide instance comes from getInstance and must receive init first, because every ad
 * object and view is built from the stored activity and outcomes go to the stored listener. Each
 * format is set up by an init method, checked by an is-loaded method and displayed by a show
 * method. Library callbacks report to the listener and write AdLog records through AdsUtils, a
 * NO_FILL error requests again at once, and closed full-screen formats reload 15 seconds later on
 * the shared scheduler.
 */
package com.synodex.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.synodex.a.R;
import com.synodex.sdk.a.utils.Utils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FBAdsSDK {
    /**
     * Built on the first getInstance call; onDestory sets it back to null, so the next getInstance
     * returns a new object that has no activity or listener until init is called again.
     */
    static FBAdsSDK instance;
    /**
     * Host activity from init. It is used to create every ad object and view, to inflate layouts,
     * to attach views with addContentView and to post view work with runOnUiThread, so it must be
     * set before any init, load or show method runs.
     */
    Activity activity;
    /**
     * Receives onLoaded, onError, onImpression, onClose and onReward, each tagged with an AdType
     * and the AdPlatform of the format that raised it.
     */
    AdsUtils.AdsUtilsListener listener;

    /**
     * Standard banner view; initFBBanner replaces it together with bannerAdContainer and
     * bannerLayoutParams on every call.
     */
    AdView bannerAdView;
    /**
     * Holder that is attached to the activity content; the banner view sits inside it, so showing
     * and removing move this container rather than the view.
     */
    FrameLayout bannerAdContainer;
    FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Interstitial ad, created once by initFBInterstitial and then reloaded on the same object.
     */
    InterstitialAd interstitialAd;
    /**
     * Rewarded ad; initFBRewardVideo destroys and replaces it on each call.
     */
    RewardedVideoAd rewardedVideoAd;
    /**
     * Native interstitial ad; initFBNativeInterstitial destroys any previous one and creates a new
     * one on each call, together with adView, adChoicesContainer and nativeAdContainer.
     */
    NativeAd nativeAd;
    /**
     * Layout inflated from fb_native_ad_unit inside nativeAdContainer; it holds the close button,
     * the AdChoices holder and the fields inflateAd fills.
     */
    LinearLayout adView;
    LinearLayout adChoicesContainer;
    AdChoicesView adChoicesView;
    /**
     * White full-screen container for the native interstitial; showFBNativeInterstitial adds it
     * over the activity content and the close button takes it off again.
     */
    FrameLayout nativeAdContainer;
    FrameLayout.LayoutParams layoutParams;

    /**
     * Switches read first by the is-loaded methods: while one is false, that method returns false
     * without touching the ad. All start true; three have setters at the end of the class and
     * initFBNativeInterstitial sets fbNativeInterstitialFlag to true.
     */
    private boolean fbNativeBannerFlag = true;
    private boolean fbInterstitialFlag = true;
    private boolean fbNativeInterstitialFlag = true;
    private boolean fbRewardVideoFlag = true;
    private boolean fbBannerFlag = true;

    /**
     * Synchronized so two threads calling at once cannot both see null and each build an instance.
     */
    public static synchronized FBAdsSDK getInstance() {
        if (null == instance) {
            instance = new FBAdsSDK();
        }
        return instance;
    }

    /**
     * Has to run before any other method, since they read activity and listener. It also turns the
     * ads library's test mode on or off according to AdsUtils.TEST_MODE.
     */
    public void init(Activity activity, AdsUtils.AdsUtilsListener listener) {
        this.activity = activity;
        this.listener = listener;
        AdInternalSettings.setTestMode(AdsUtils.TEST_MODE);
    }

    // Facebook Ads Native Banner

    NativeBannerAd mNativeBannerAd = null;
    /**
     * Ad passed to the latest native banner onAdLoaded. showFBNativeBanner proceeds only while
     * this is the same object as mNativeBannerAd, which keeps it from showing before the first
     * load has finished.
     */
    private Ad nativeBannerAd = null;
    /**
     * Container that carries the native banner onto the screen, with layout params whose gravity
     * comes from the AdsUtils banner position.
     */
    private FrameLayout mNativeBannerAdContainer;
    private FrameLayout.LayoutParams mNativeBannerLayoutParams;

    /**
     * Native banner layout inflated from fb_native_banner_ad_unit; nativeBannerInflateAd fills it
     * and registers it with the ad.
     */
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    AdChoicesView mAdChoicesView;
    /**
     * True while the container and mAdView are attached. showFBNativeBanner attaches them only
     * when it is false and removeFBNativeBanner clears it, so repeated shows do not add a view
     * that already has a parent, which Android rejects with an exception.
     */
    private boolean isAdViewAdded = false;

    /**
     * Once-only guard for initNativeBannerAd, and the condition loadFBNativeBanner checks before
     * it requests.
     */
    boolean isInitFBNativeBannerAd = false;

    /**
     * Builds the container, layout and NativeBannerAd once and sends the first request. A second
     * call returns at once, so the listener is attached to one ad object for the life of the
     * instance. isBackup is only recorded as the index of the request log.
     */
    public void initNativeBannerAd(int isBackup) {
        //防止重复初始化
        if (isInitFBNativeBannerAd) {
            return;
        }
        if (null == mNativeBannerAdContainer) {
            // Set before the load at the end of this block, because loadFBNativeBanner returns
            // without requesting while this flag is false.
            isInitFBNativeBannerAd = true;
            // Create a native banner ad container where the ad will be inflated.
            mNativeBannerAdContainer = new FrameLayout(activity);
            mNativeBannerAdContainer.setId(1004);
            mNativeBannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Vertical placement of the native banner follows the position AdsUtils reports, the
            // same source the standard banner uses.
            mNativeBannerLayoutParams.gravity = AdsUtils.getInstance().getBannerPosition();

            // 加载广告视图，容器，视图参数，父布局
            mAdView = (LinearLayout) activity.getLayoutInflater().
                    inflate(R.layout.fb_native_banner_ad_unit, mNativeBannerAdContainer, false);

            mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
            // Create the native banner ad
            mNativeBannerAd = new NativeBannerAd(this.activity, AdsUtils.NATIVE_BANNER_ID);
            // The callbacks report to the listener and feed the AdsUtils log; the load callback
            // can also display the ad right away.
            mNativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Logger.d(this, "FB Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors go to the listener first; only NO_FILL leads to another load.
                    listener.onError(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_NATIVEBANNER, Utils.nullToEmpty(adError.getErrorMessage()));
                    // An empty fill requests again straight away with index -1; other errors stop
                    // here until something outside calls load or show again.
                    if (adError == AdError.NO_FILL) {
                        FBAdsSDK.this.loadFBNativeBanner(-1);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Remembering the loaded ad makes the identity check in showFBNativeBanner
                    // pass from now on.
                    FBAdsSDK.this.nativeBannerAd = ad;
                    // The ad is displayed at once only if AdsUtils already records the native
                    // banner as the current banner platform, which showFBNativeBanner sets;
                    // otherwise only a fill record is written and the ad waits for a show call.
                    // The listener gets onLoaded in both cases.
                    if (AdsUtils.getInstance().getAdPlatformBanner() == AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue()) {
                        FBAdsSDK.this.showFBNativeBanner(-1);
                    } else {
                        AdLog log = new AdLog();
                        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                        log.adType = AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue();
                        log.fill = 1;
                        AdsUtils.getInstance().logEvent(log);
                    }
                    listener.onLoaded(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_NATIVEBANNER);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Logger.d(this, "FB Native ad clicked!");
                    // Click records carry the current ad place from AdsUtils along with the
                    // platform and type.
                    AdLog log = new AdLog();
                    log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                    log.adType = AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue();
                    log.adPlace = AdsUtils.getInstance().getAdPlace();
                    log.click = 1;
                    AdsUtils.getInstance().logEvent(log);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Logger.d(this, "FB Native ad impression logged!");
                    // Impressions go only to the listener; no AdLog record is written for them.
                    listener.onImpression(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_NATIVEBANNER);
                }
            });
            // First request for the newly built ad, logged with the caller's isBackup as its
            // index.
            loadFBNativeBanner(isBackup);
        }
    }

    /**
     * With no banner view yet this hands over to initFBBanner, which builds the view and calls
     * back here with the same isBackup; on that second pass the view exists, so the ad is
     * requested and the request is logged once.
     */
    public void loadFBBanner(int isBackup) {
        if (null == bannerAdView) {
            initFBBanner(isBackup);
        } else {
            bannerAdView.loadAd();
            AdLog log = new AdLog();
            log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
            log.adType = AdsUtils.AdPlatform.FBADS_BANNER.getValue();
            log.request = 1;
            log.index = isBackup;
            AdsUtils.getInstance().logEvent(log);
        }
    }

    /**
     * Requests a new native banner on the one existing ad object. Before initNativeBannerAd has
     * run it does nothing and writes no log, since mNativeBannerAd does not exist yet.
     */
    public void loadFBNativeBanner(int isBackup) {
        if (!isInitFBNativeBannerAd) {
            return;
        }
        mNativeBannerAd.loadAd();
        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue();
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    // 判断 FB Native Banner 广告是否准备好
    public boolean isLoadedFBNativeBanner() {
        // Returns false while the flag is off, even if an ad is loaded.
        if (!fbNativeBannerFlag) return false;
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()) {
            // A loaded but invalidated ad is refused: a new request starts and false is returned,
            // so the caller only gets true after the next load succeeds and is checked again.
            if (mNativeBannerAd.isAdInvalidated()) {
                loadFBNativeBanner(-1);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the native banner off the screen on the UI thread but keeps the container, layout and
     * loaded ad, so a later showFBNativeBanner can attach them again. Does nothing if
     * initNativeBannerAd never built the container.
     */
    public void removeFBNativeBanner() {
        try {
            if (null == mNativeBannerAdContainer) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared first so the next show attaches the container and layout again.
                        isAdViewAdded = false;
                        ViewGroup viewGroup = (ViewGroup) mNativeBannerAdContainer.getParent();
                        if (viewGroup != null) {
                            Logger.d(this, "FB  remove fb native banner");
                            viewGroup.removeView(mNativeBannerAdContainer);
                            // mAdView is detached from the container as well, because
                            // showFBNativeBanner adds it back every time isAdViewAdded is false;
                            // leaving it attached would make that addView fail.
                            mNativeBannerAdContainer.removeView(mAdView);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly unless the native banner has been built, has finished a load and its views
     * exist, and unless AdsUtils.bannerCanShow is true. The view work is posted to the UI thread,
     * and the show record is written on the calling thread right after posting, before that work
     * has run.
     */
    public void showFBNativeBanner(int isBackup) {
        if (null == mNativeBannerAd || mNativeBannerAd != nativeBannerAd || mNativeBannerAdContainer == null || mAdChoicesContainer == null) {
            return;
        }

        if (AdsUtils.getInstance().bannerCanShow) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Container and layout are attached only on the first show after creation
                        // or removal; later shows reuse them and only refresh the content.
                        if (!isAdViewAdded) {
                            isAdViewAdded = true;
                            activity.addContentView(mNativeBannerAdContainer, mNativeBannerLayoutParams);
                            mNativeBannerAdContainer.addView(mAdView);
                        }
                        // Time of the latest native banner show in milliseconds, read through
                        // getNativeBannerShowTimestamp.
                        nativeBannerShowTimestamp = System.currentTimeMillis();
                        // Recording the native banner as the current banner platform also makes
                        // later onAdLoaded callbacks display each newly loaded ad at once.
                        AdsUtils.getInstance().setAdPlatformBanner(AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue());
                        // Drops the registration from the previous show before
                        // nativeBannerInflateAd registers the views again for the current ad.
                        mNativeBannerAd.unregisterView();
                        // The AdChoices view is built once and inserted first in its holder;
                        // mNativeBannerAd stays the same object across reloads, so that one view
                        // stays tied to the right ad.
                        if (mAdChoicesView == null) {
                            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
                            if (null != mAdChoicesContainer) {
                                mAdChoicesContainer.addView(mAdChoicesView, 0);
                            }

                        }
                        nativeBannerInflateAd(mNativeBannerAd, mAdView);
                        // Only logs which part was pressed on ACTION_DOWN; returning false leaves
                        // the touch unconsumed so normal click handling still happens.
                        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                    int id = view.getId();
                                    if (id == R.id.native_ad_call_to_action) {
                                        Logger.d(this, "FB Call to action button clicked");
                                    } else if (id == R.id.native_icon_view) {
                                        Logger.d(this, "FB Main image clicked");
                                    } else {
                                        Logger.d(this, "FB Other ad component clicked");
                                    }
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Show record with ad place and the caller's isBackup as index; it is written even if
            // the posted UI work later fails.
            AdLog log = new AdLog();
            log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
            log.adType = AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue();
            log.adPlace = AdsUtils.getInstance().getAdPlace();
            log.show = 1;
            log.index = isBackup;
            AdsUtils.getInstance().logEvent(log);
        }
    }

    /**
     * Fills the native banner layout from the ad's text fields and registers it for interaction,
     * with the icon view as the ad icon and the call-to-action button as the only listed clickable
     * view. Runs on the UI thread, called from showFBNativeBanner.
     */
    private void nativeBannerInflateAd(NativeBannerAd nativeBannerAd, View adView) {
        // 获取布局中的广告视图
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // 设置按钮上显示的文本
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // 设置广告参数
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // 可点击的视图列表
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // 为广告注册要使用的视图
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }


    // Facebook Ads Interstitial

    boolean isInitFBInterstitial = false;

    /**
     * Creates the interstitial and its listener once and sends the first request; later calls
     * return at once, and reloads go through loadFBInterstitial on the same object.
     */
    public void initFBInterstitial(int isBackup) {
        if (isInitFBInterstitial) {
            return;
        }
        if (interstitialAd == null) {
            // Set before the load below so a repeat call made while that request is running does
            // not build a second ad.
            isInitFBInterstitial = true;
            interstitialAd = new InterstitialAd(activity,
                    AdsUtils.INTERSTITIAL_ID);
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Logger.d(this, "FB  interstitialAd onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The close is reported first, then the reload is scheduled 15 seconds later;
                    // this scheduled task calls loadFBInterstitial on the scheduler thread itself
                    // rather than posting it to the UI thread.
                    listener.onClose(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_INTERSTITIAL);
                    // 关闭后 15 秒重新加载插屏广告
                    Logger.d2(this, "15s后重新加载FBInterstitialAd");
                    service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            FBAdsSDK.this.loadFBInterstitial(-1);
                        }
                    }, 15, TimeUnit.SECONDS);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.onError(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_INTERSTITIAL, Utils.nullToEmpty(adError.getErrorMessage()));
                    // An empty fill requests again at once with index -1 through the same object.
                    if (adError == AdError.NO_FILL) {
                        FBAdsSDK.this.loadFBInterstitial(-1);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A fill record is written and the listener is told, but nothing is shown; the
                    // interstitial appears only when showFBInterstitial is called.
                    AdLog log = new AdLog();
                    log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                    log.adType = AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue();
                    log.fill = 1;
                    AdsUtils.getInstance().logEvent(log);
                    listener.onLoaded(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_INTERSTITIAL);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.d(this, "FB  interstitialAd onAdClicked");
                    AdLog log = new AdLog();
                    log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                    log.adType = AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue();
                    log.adPlace = AdsUtils.getInstance().getAdPlace();
                    log.click = 1;
                    AdsUtils.getInstance().logEvent(log);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger.d(this, "FB  interstitialAd onLoggingImpression");
                    listener.onImpression(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_INTERSTITIAL);
                }

            });
            loadFBInterstitial(isBackup);
        }
    }

    /**
     * Requires initFBInterstitial to have created interstitialAd. The request passes
     * CacheFlag.VIDEO so the library caches video assets, and every call writes a request record
     * with the caller's index.
     */
    public void loadFBInterstitial(int isBackup) {
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue();
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    public boolean isLoadedFBInterstitial() {
        // Returns false while the interstitial flag is off.
        if (!fbInterstitialFlag) return false;
        if (null != interstitialAd && interstitialAd.isAdLoaded()) {
            // An invalidated ad triggers a fresh loadAd, this time without the video cache flag,
            // and a request record with no index; false is returned until that load completes.
            if (interstitialAd.isAdInvalidated()) {
                interstitialAd.loadAd();
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue();
                log.request = 1;
                AdsUtils.getInstance().logEvent(log);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows only an ad that is loaded and not invalidated, then records the interstitial as the
     * current interstitial platform and writes a show record; otherwise it only logs the loaded
     * state. interstitialAd must already exist.
     */
    public void showFBInterstitial(int isBackup) {
        if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            // Show the ad
            interstitialAd.show();
            AdsUtils.getInstance().setAdPlatformInterstitial(AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue());
            AdLog log = new AdLog();
            log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
            log.adType = AdsUtils.AdPlatform.FBADS_INTERSTITIAL.getValue();
            log.adPlace = AdsUtils.getInstance().getAdPlace();
            log.show = 1;
            log.index = isBackup;
            AdsUtils.getInstance().logEvent(log);
        } else {
            Logger.d(this, "FB  interstitialAd.isAdLoaded() " + interstitialAd.isAdLoaded());
        }
    }

// Facebook Ads Reward Video

    boolean isInitFBRewardVideo = false;

    public void initFBRewardVideo(int isBackup) {
        // No once-only guard here: every call destroys any earlier rewarded ad and builds, wires
        // and loads a new one, and both the NO_FILL retry and the post-close reload rely on that.
        isInitFBRewardVideo = true;
        if (null != rewardedVideoAd) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(activity, AdsUtils.REWARDVIDEO_ID);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.FBADS_REWARDVIDEO, Utils.nullToEmpty(adError.getErrorMessage()));
                if (adError == AdError.NO_FILL) {
                    // An empty fill rebuilds the whole rewarded ad rather than reloading the old
                    // object.
                    FBAdsSDK.this.initFBRewardVideo(-1);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener hears about the load before the fill record is written; nothing is
                // shown until showFBRewardVideo.
                listener.onLoaded(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.FBADS_REWARDVIDEO);
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
                log.fill = 1;
                AdsUtils.getInstance().logEvent(log);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video ad clicked callback
                Logger.d(this, "FB  rewardedVideoAd onAdClicked " + ad.toString());
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
                log.adPlace = AdsUtils.getInstance().getAdPlace();
                log.click = 1;
                AdsUtils.getInstance().logEvent(log);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
                Logger.d(this, "FB  rewardedVideoAd onLoggingImpression " + ad.toString());
                listener.onImpression(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.FBADS_REWARDVIDEO);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Logger.d(this, "FB  rewardedVideoAd onRewardedVideoCompleted");
                // Completion grants a reward of amount 1 to the listener and writes a showOver
                // record with the current ad place.
                listener.onReward(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.FBADS_REWARDVIDEO, 1);
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
                log.adPlace = AdsUtils.getInstance().getAdPlace();
                log.showOver = 1;
                AdsUtils.getInstance().logEvent(log);
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed; reload it after 15 seconds
                Logger.d(this, "FB  rewardedVideoAd onRewardedVideoClosed");
                // After the close is reported, the rebuild waits 15 seconds on the scheduler
                // thread and is then posted to the UI thread, so the new ad object is created
                // there.
                listener.onClose(AdsUtils.AdType.REWARDVIDEO, AdsUtils.AdPlatform.FBADS_REWARDVIDEO);
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(this, "reload FBRewardedVideo after 15s");
                        FBAdsSDK.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FBAdsSDK.this.initFBRewardVideo(-1);
                            }
                        });
                    }
                }, 15, TimeUnit.SECONDS);
            }

        });
        rewardedVideoAd.loadAd();
        rewardedVideoAd.setRewardData(new RewardData("YOUR_USER_ID", "YOUR_REWARD"));
        // Request record for the new ad, with the caller's isBackup or -1 for internal rebuilds as
        // index.
        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    /**
     * Same pattern as the interstitial check: flag off or not loaded gives false, and an
     * invalidated ad starts loadAd on the existing object, logs a request and returns false.
     */
    public boolean isLoadedFBRewardVideo() {
        if (!fbRewardVideoFlag) return false;
        if (null != rewardedVideoAd && rewardedVideoAd.isAdLoaded()) {
            if (rewardedVideoAd.isAdInvalidated()) {
                rewardedVideoAd.loadAd();
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
                log.request = 1;
                AdsUtils.getInstance().logEvent(log);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only isAdLoaded, not invalidation, before showing; on success it records the rewarded
     * platform as current and writes a show record. The not-ready branch writes a request record
     * without an index and does not start a load itself. rewardedVideoAd must already exist.
     */
    public void showFBRewardVideo(int isBackup) {
        if (rewardedVideoAd.isAdLoaded()) {
            // Show the ad
            rewardedVideoAd.show();
            AdsUtils.getInstance().setAdPlatformRewardVideo(AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue());
            AdLog log = new AdLog();
            log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
            log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
            log.adPlace = AdsUtils.getInstance().getAdPlace();
            log.show = 1;
            log.index = isBackup;
            AdsUtils.getInstance().logEvent(log);
        } else {
            // Ad not ready to show.

            Logger.d(this, "FB  rewardedVideoAd.isAdLoaded() " + rewardedVideoAd.isAdLoaded());
            AdLog log = new AdLog();
            log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
            log.adType = AdsUtils.AdPlatform.FBADS_REWARDVIDEO.getValue();
            log.request = 1;
            AdsUtils.getInstance().logEvent(log);
        }
    }


//Facebook Ads Native Interstitial

    public void initFBNativeInterstitial(int isBackup) {

        // Each call rebuilds the native interstitial from scratch: a new white container and
        // layout, a new NativeAd with its listener, and a new request. It creates views, so it has
        // to run on the UI thread, which is why the post-close reload posts it there.
        fbNativeInterstitialFlag = true;

        nativeAdContainer = new FrameLayout(activity);
        nativeAdContainer.setBackgroundColor(Color.WHITE);

        adView = (LinearLayout) activity.getLayoutInflater().
                inflate(R.layout.fb_native_ad_unit, nativeAdContainer, false);

        // The layout goes into the container at once; showFBNativeInterstitial later attaches the
        // container as a whole.
        nativeAdContainer.addView(adView);
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        // The previous ad is destroyed before its field is overwritten, so only the newest ad
        // stays live.
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(activity, AdsUtils.NATIVE_INTERSTITIAL_ID);

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // This format treats finished media download, not onAdLoaded, as ready: onLoaded
                // and the fill record are sent here, and onAdLoaded below does nothing.
                listener.onLoaded(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL);
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL.getValue();
                log.fill = 1;
                AdsUtils.getInstance().logEvent(log);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL, Utils.nullToEmpty(adError.getErrorMessage()));
                if (adError == AdError.NO_FILL) {
                    // An empty fill rebuilds the container, layout and ad again, with index -1.
                    FBAdsSDK.this.initFBNativeInterstitial(-1);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.d(this, "FB NativeInterstitial ad clicked!");
                AdLog log = new AdLog();
                log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
                log.adType = AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL.getValue();
                // Click records for this format carry no ad place, unlike the other formats.
                log.click = 1;
                AdsUtils.getInstance().logEvent(log);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.d(this, "FB NativeInterstitial ad impression logged!");
                listener.onImpression(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL);
            }
        });

        // Request an ad
        nativeAd.loadAd();

        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL.getValue();
        log.request = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    /**
     * While the flag is on, a loaded ad counts as ready; an invalidated one triggers a full
     * rebuild through initFBNativeInterstitial and false is returned.
     */
    public boolean isLoadedFBNativeInterstitial() {
        if (!fbNativeInterstitialFlag) return false;
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (nativeAd.isAdInvalidated()) {
                initFBNativeInterstitial(-1);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Assumes initFBNativeInterstitial has built nativeAd and adView. It unregisters earlier
     * views, wires the close button, rebuilds the AdChoices view, fills and registers the layout
     * through inflateAd, and finally attaches the full-screen container over the activity on the
     * UI thread; the steps before that post run on the calling thread.
     */
    public void showFBNativeInterstitial(int isBackup) {

        // unregister view
        nativeAd.unregisterView();
        Button btnClose = adView.findViewById(R.id.fb_native_interstitial_close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(this, "FB native_interstitial_close_btn click");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the container has no parent, the cast parent is null, the removal
                        // throws, and the catch skips both onClose and the scheduled reload.
                        try {
                            ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
                            listener.onClose(AdsUtils.AdType.INTERSTITIAL, AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL);
                            // 关闭后 15 秒重新初始化原生插屏广告
                            Logger.d2(this, "15s后重新加载FBNativeInterstitialAd");
                            // The re-init is scheduled on the service thread 15 seconds after the
                            // close, and posted back to the UI thread because it builds views.
                            service.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    FBAdsSDK.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FBAdsSDK.this.initFBNativeInterstitial(-1);
                                        }
                                    });
                                }
                            }, 15, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // A new AdChoices view is created for each show because nativeAd is a new object after
        // every rebuild; clearing the holder first drops the view left from an earlier show.
        adChoicesView = new AdChoicesView(activity, nativeAd, true);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);
        Logger.d(this, "adChoicesContainer " + adChoicesContainer + " " + adChoicesView);


        // Inflate Native Ad into Container
        inflateAd(nativeAd, adView, activity);

        // Logs which part was pressed on ACTION_DOWN and returns false so the touch still reaches
        // normal click handling.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = v.getId();
                    if (id == R.id.native_ad_call_to_action) {
                        Logger.d(this, "Call to action button clicked");
                    } else if (id == R.id.native_ad_media) {
                        Logger.d(this, "Main image clicked");
                    } else {
                        Logger.d(this, "Other ad component clicked");
                    }
                }
                return false;
            }
        });
        // Add the native ad container to the activity
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The container fills the screen in both directions, so the vertical centering only
        // matters if the parent gives it less room.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier parent is removed first, so showing again without closing does not
                // add a view that already has a parent.
                ViewGroup viewGroup = (ViewGroup) nativeAdContainer.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(nativeAdContainer);
                }
                activity.addContentView(nativeAdContainer, layoutParams);
                Logger.d(this, "addContentView " + nativeAdContainer + " " + layoutParams);
            }
        });

        // Show record with the caller's index and no ad place, written on the calling thread
        // before the posted attach has run.
        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_NATIVEINTERSTITIAL.getValue();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    /**
     * Populates the given ad layout with the data from the given {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param nativeAdLayout the view used to display the ad
     */
    public static void inflateAd(NativeAd nativeAd, View nativeAdLayout, Context context) {

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        // Every view looked up here must exist in the layout; a missing id gives null and the
        // calls below fail.
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        // The media listener only writes debug logs; volume changes are ignored.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onPause(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: Play");
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Logger.d(this, "MediaViewEvent: Completed");
            }
        });
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Hidden with INVISIBLE rather than GONE, so the button keeps its space when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Icon, media and call-to-action button are the views that react to clicks; the rest of
        // the layout is registered but not listed.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tag the ad components.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Tagging marks each view with the role it plays in the ad, applied after registration so
        // the registered views are the ones tagged.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }


// Facebook Ads Banner

    boolean fbbannerIsLoaded = false;

    /**
     * Each call destroys the old banner view, takes its container off the screen, replaces both
     * with new instances and clears fbbannerIsLoaded. isLoadedFBBanner then reports false until
     * the new view loads.
     */
    public void initFBBanner(int isBackup) {
        // A banner from an earlier call is destroyed and its container taken off the screen before
        // the fields are replaced, so only one banner view stays live.
        if (null != bannerAdView) {
            bannerAdView.destroy();
            removeFBBanner();
        }
        fbbannerIsLoaded = false;
        // Fixed 50 dp banner height, stretched across the width by the MATCH_PARENT params below.
        bannerAdView = new AdView(activity, AdsUtils.BANNER_ID, AdSize.BANNER_HEIGHT_50);
        bannerAdContainer = new FrameLayout(activity);
        bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = AdsUtils.getInstance().getBannerPosition();
        // The view goes into its own container so show and remove can move the container without
        // touching the view.
        bannerAdContainer.addView(bannerAdView);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_BANNER, Utils.nullToEmpty(adError.getErrorMessage()));
                if (adError == AdError.NO_FILL) {
                    // An empty fill rebuilds the banner completely through initFBBanner,
                    // destroying the current view, with index -1.
                    FBAdsSDK.this.initFBBanner(-1);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.d(this, "FB banner onAdLoaded ");
                // Set before onLoaded and the show below, since showFBBanner and isLoadedFBBanner
                // both refuse while it is false.
                fbbannerIsLoaded = true;
                listener.onLoaded(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_BANNER);
                // Displayed at once only when AdsUtils records the standard banner as the current
                // banner platform; otherwise the loaded banner waits for a showFBBanner call.
                if (AdsUtils.getInstance().getAdPlatformBanner() == AdsUtils.AdPlatform.FBADS_BANNER.getValue()) {
                    FBAdsSDK.this.showFBBanner(-1);
                }
            }

            // Clicks on the standard banner write no AdLog record, unlike the other formats.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onImpression(AdsUtils.AdType.BANNER, AdsUtils.AdPlatform.FBADS_BANNER);
            }
        });
        loadFBBanner(isBackup);
    }

    /**
     * Returns without logging if the view is missing or invalidated, the current view has not
     * finished loading, or AdsUtils.bannerCanShow is false; right after initFBBanner, for example,
     * fbbannerIsLoaded is false and nothing happens. Otherwise the container is attached on the UI
     * thread and a show record is written.
     */
    public void showFBBanner(int isBackup) {
        if (bannerAdView == null || bannerAdView.isAdInvalidated() || !fbbannerIsLoaded || !AdsUtils.getInstance().bannerCanShow) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching from any earlier parent first lets repeated shows reattach the same
                // container without an exception.
                ViewGroup viewGroup = (ViewGroup) bannerAdContainer.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(bannerAdContainer);
                }
                activity.addContentView(bannerAdContainer, bannerLayoutParams);
                // The platform is recorded inside the posted work, so it changes only once the
                // container is actually attached.
                AdsUtils.getInstance().setAdPlatformBanner(AdsUtils.AdPlatform.FBADS_BANNER.getValue());
            }
        });
        // Timestamp and show record are set on the calling thread right after posting, before the
        // attach has happened.
        bannerShowTimestamp = System.currentTimeMillis();
        AdLog log = new AdLog();
        log.adPlatform = AdsUtils.AdPlatform.FBADS.getValue();
        log.adType = AdsUtils.AdPlatform.FBADS_BANNER.getValue();
        log.adPlace = AdsUtils.getInstance().getAdPlace();
        log.show = 1;
        log.index = isBackup;
        AdsUtils.getInstance().logEvent(log);
    }

    /**
     * True only while the flag is on, the view exists and is not invalidated, and the current view
     * has loaded; unlike the other checks, this one starts no reload when the ad is invalidated.
     */
    public boolean isLoadedFBBanner() {
        if (!fbBannerFlag) return false;
        if (bannerAdView != null && !bannerAdView.isAdInvalidated() && fbbannerIsLoaded) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the banner container off the screen on the UI thread but keeps the view and its loaded
     * ad, so showFBBanner can attach them again; does nothing before the first initFBBanner.
     */
    public void removeFBBanner() {
        if (null == bannerAdContainer) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup viewGroup = (ViewGroup) bannerAdContainer.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(bannerAdContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Single-thread scheduler shared by the 15-second reloads after interstitial, rewarded video
     * and native interstitial closes. onDestory shuts it down, after which further schedule calls
     * on it are rejected.
     */
    public ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    /**
     * Destroys the native banner, interstitial and rewarded ads only; the native interstitial, the
     * standard banner, the scheduler, the init flags, the timestamps and the singleton are left as
     * they are.
     */
    public void onDestroy() {
        if (null != mNativeBannerAd) {
            mNativeBannerAd.destroy();
        }
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        if (null != rewardedVideoAd) {
            rewardedVideoAd.destroy();
        }
    }


    /**
     * Stays -1 until the first native banner show; each show then stores the current time in
     * milliseconds.
     */
    long nativeBannerShowTimestamp = -1;

    public long getNativeBannerShowTimestamp() {
        return nativeBannerShowTimestamp;
    }

    /**
     * Turning this off makes isLoadedFBNativeBanner return false; it does not take an already
     * shown banner off the screen.
     */
    public void setFbNativeBannerFlag(boolean fbNativeBannerFlag) {
        this.fbNativeBannerFlag = fbNativeBannerFlag;
    }

    /**
     * Stays -1 until the first standard banner show; showFBBanner updates it and
     * setBannerShowTimestamp lets callers overwrite it.
     */
    long bannerShowTimestamp = -1;

    public long getBannerShowTimestamp() {
        return bannerShowTimestamp;
    }

    public void setBannerShowTimestamp(long bannerShowTimestamp) {
        this.bannerShowTimestamp = bannerShowTimestamp;
    }

    /**
     * Off makes isLoadedFBInterstitial return false without starting any reload.
     */
    public void setFbInterstitialFlag(boolean fbInterstitialFlag) {
        this.fbInterstitialFlag = fbInterstitialFlag;
    }

    /**
     * Off makes isLoadedFBRewardVideo return false without starting any reload.
     */
    public void setFbRewardVideoFlag(boolean fbRewardVideoFlag) {
        this.fbRewardVideoFlag = fbRewardVideoFlag;
    }

    boolean isInterstitialAdViewAdded = false;


    /**
     * Full teardown on the UI thread. It destroys every ad, stops the scheduler, resets the init
     * flags and show timestamps, and drops the singleton, so the next getInstance builds a fresh
     * object that needs init again.
     */
    public void onDestory() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scheduler is stopped first, so a pending 15-second reload cannot run
                    // against ads that are destroyed below.
                    service.shutdownNow();
                    if (null != mNativeBannerAd) {
                        mNativeBannerAd.destroy();
                    }
                    if (null != nativeBannerAd) {
                        nativeBannerAd.destroy();
                    }
                    if (null != interstitialAd) {
                        interstitialAd.destroy();
                    }
                    if (null != rewardedVideoAd) {
                        rewardedVideoAd.destroy();
                    }
                    if (null != nativeAd) {
                        nativeAd.destroy();
                    }
                    if (null != bannerAdView) {
                        bannerAdView.destroy();
                    }
                    // Init guards are reset so that initialization could run again on this object.
                    isInitFBInterstitial = false;
                    isInitFBNativeBannerAd = false;
                    isInitFBRewardVideo = false;
                    isInterstitialAdViewAdded = false;
                    nativeBannerShowTimestamp = -1;
                    bannerShowTimestamp = -1;
                    instance = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // The singleton is dropped even when a destroy call throws, so the next
                    // getInstance still builds a fresh instance.
                    instance = null;
                }
            }
        });
    }
}
