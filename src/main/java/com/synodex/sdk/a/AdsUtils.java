/*
 * Coordinates the Audience Network, AdMob and Unity Ads wrappers behind one singleton. Setup runs
 * in order: setAdSequence and the check times come first. Then init starts each network, requests
 * an ad for every entry of every sequence and starts the timed ready checks. A sequence holds
 * AdPlatform values, and the private initPlatform, isLoaded, show and remove switches turn each
 * value into a call on the right wrapper. The wrappers call back into logEvent, newLog, getAdPlace
 * and the setAdPlatform methods, so this class also holds the ad place and which format last
 * showed.
 */
package com.synodex.sdk.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Centre of the ad library. Each ad type has an ordered sequence of platform values: the first
 * platform with an ad ready is shown, and a platform's position in its sequence is passed on as
 * isBackup (0 for the first, 1 and on for the backups).
 */
public class AdsUtils {

    /**
     * True while the ids below are placeholders: the networks then serve test ads.
     */
    public static final boolean TEST_MODE = true;

    // Audience Network placement ids
    public static final String BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String NATIVE_BANNER_ID = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String NATIVE_INTERSTITIAL_ID = "YOUR_FB_NATIVE_INTERSTITIAL_PLACEMENT_ID";
    public static final String REWARDVIDEO_ID = "YOUR_FB_REWARDVIDEO_PLACEMENT_ID";
    // AdMob app and ad unit ids
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String ADMOB_REWARDVIDEO_ID = "YOUR_ADMOB_REWARDVIDEO_ID";
    // Unity Ads game id and placement ids
    public static final String UNITYADS_GAME_ID = "YOUR_UNITYADS_GAME_ID";
    public static final String UNITYADS_VIDEO_ID = "YOUR_UNITYADS_VIDEO_PLACEMENT_ID";
    public static final String UNITYADS_REWARDVIDEO_ID = "YOUR_UNITYADS_REWARDVIDEO_PLACEMENT_ID";

    /**
     * Unity receives the ordinal: 0 banner, 1 interstitial, 2 reward video.
     */
    public enum AdType {
        BANNER, INTERSTITIAL, REWARDVIDEO
    }

    /**
     * FBADS, ADMOB and UNITYADS name a network in AdLog.adPlatform; the others one of its formats.
     */
    public enum AdPlatform {
        /**
         * The order matters, because getValue is the ordinal: NOAD is 0, FBADS_INTERSTITIAL 4,
         * ADMOB_INTERSTITIAL 9 and UNITYADS_VIDEO 12. An interstitial sequence of {4, 9, 12} names
         * those three, and inserting a constant shifts every later value stored in sequences and
         * logs.
         */
        NOAD, FBADS, FBADS_BANNER, FBADS_NATIVEBANNER, FBADS_INTERSTITIAL, FBADS_NATIVEINTERSTITIAL,
        FBADS_REWARDVIDEO, ADMOB, ADMOB_BANNER, ADMOB_INTERSTITIAL, ADMOB_REWARDVIDEO,
        UNITYADS, UNITYADS_VIDEO, UNITYADS_REWARDVIDEO;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Callbacks shared by the wrappers and this class; onAdStatus comes only from the timed
     * checks, and onClose with NOAD means nothing was ready to show.
     */
    public interface AdsUtilsListener {
        void onLoaded(AdType adType, AdPlatform adPlatform);

        void onError(AdType adType, AdPlatform adPlatform, String msg);

        void onAdStatus(AdType adType, int status);

        void onClose(AdType adType, AdPlatform adPlatform);

        void onImpression(AdType adType, AdPlatform adPlatform);

        void onReward(AdType adType, AdPlatform adPlatform, int amount);
    }

    static AdsUtils instance;
    AdsUtilsListener listener;
    /**
     * Bound to the main looper, so the timed checks run on the UI thread whichever thread calls
     * init.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Empty until setAdSequence runs, so a show call made before it finds nothing and reports
     * onClose with NOAD.
     */
    private int[] bannerSequence = new int[0];
    private int[] interstitialSequence = new int[0];
    private int[] rewardVideoSequence = new int[0];
    /**
     * Periods of the ready checks in milliseconds; zero or less turns a check off.
     */
    private long interstitialsCheckTime;
    private long rewardVideoCheckTime;

    /**
     * Stays -1 until setAdPlace is called; the wrappers copy it into every show and click record.
     */
    private int adPlace = -1;
    /**
     * Set by showBannerAd, cleared by closeBannerAd: a banner that loads in between is shown.
     */
    public boolean bannerCanShow = false;
    /**
     * Which format was last chosen to show; of the three, only adPlatformBanner is read, by
     * AdmobSDK's auto-show.
     */
    private int adPlatformBanner = AdPlatform.NOAD.getValue();
    private int adPlatformInterstitial = AdPlatform.NOAD.getValue();
    private int adPlatformRewardVideo = AdPlatform.NOAD.getValue();

    public static synchronized AdsUtils getInstance() {
        if (null == instance) {
            instance = new AdsUtils();
        }
        return instance;
    }

    /**
     * The arrays themselves are kept, not copies, so later changes by the caller are seen. Each
     * entry must be an AdPlatform value, because it is used as an index into AdPlatform.values().
     */
    public void setAdSequence(int[] banner, int[] interstitial, int[] rewardVideo) {
        bannerSequence = banner;
        interstitialSequence = interstitial;
        rewardVideoSequence = rewardVideo;
    }

    public void setInterstitialsCheckTime(long ms) {
        interstitialsCheckTime = ms;
    }

    public void setRewardVideoCheckTime(long ms) {
        rewardVideoCheckTime = ms;
    }

    /**
     * Call after setAdSequence and the check times: every platform of the sequences starts loading.
     */
    public void init(Activity activity, AdsUtilsListener listener) {
        this.listener = listener;
        // Each network starts before any load below, since the loads use the activity and listener
        // stored here.
        FBAdsSDK.getInstance().init(activity, listener);
        AdmobSDK.getInstance().init(activity, listener);
        UnityAdsSDK.getInstance().init(activity, listener);
        Logger.d(this, "DeviceInfo " + DeviceInfo.getInstance(activity).build());
        // Banners first, then interstitials, then rewarded videos; each entry receives its
        // sequence position as isBackup.
        initPlatforms(bannerSequence);
        initPlatforms(interstitialSequence);
        initPlatforms(rewardVideoSequence);
        // Banners get no timed check.
        startCheck(AdType.INTERSTITIAL, interstitialsCheckTime);
        startCheck(AdType.REWARDVIDEO, rewardVideoCheckTime);
    }

    private void initPlatforms(int[] sequence) {
        // For example, {4, 9, 12} requests FBADS_INTERSTITIAL with 0, ADMOB_INTERSTITIAL with 1
        // and UNITYADS_VIDEO with 2.
        for (int i = 0; i < sequence.length; i++) {
            initPlatform(sequence[i], i);
        }
    }

    /**
     * Every checkTime ms, tells the listener whether an ad of that type is ready (1) or not (0).
     */
    private void startCheck(final AdType adType, final long checkTime) {
        if (checkTime <= 0) {
            return;
        }
        // The first report comes one period after init, not at once: with 10000 ms it comes at 10
        // s and then every 10 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any type other than INTERSTITIAL is checked as a rewarded video; init passes
                // only those two types.
                boolean loaded = adType == AdType.INTERSTITIAL ? isLoadedInterstitial() : isLoadedRewardVideo();
                listener.onAdStatus(adType, loaded ? 1 : 0);
                // Posting this same runnable again keeps the report repeating every checkTime ms.
                handler.postDelayed(this, checkTime);
            }
        }, checkTime);
    }

    /**
     * When no banner is ready, the first banner platform is selected, and it shows its banner as
     * soon as that loads.
     */
    public void showBannerAd() {
        // Set before the search, so that showBanner's check passes both here and in any later
        // auto-show.
        bannerCanShow = true;
        if (!showFirstLoaded(bannerSequence)) {
            // For example, a sequence of {8, 2} with nothing loaded selects ADMOB_BANNER (8), and
            // AdmobSDK's onAdLoaded then shows it; an empty sequence selects nothing.
            if (bannerSequence.length > 0) {
                setAdPlatformBanner(bannerSequence[0]);
            }
            // Reported at once, even though a banner may still appear later through the auto-show.
            listener.onClose(AdType.BANNER, AdPlatform.NOAD);
        }
    }

    public void showInterstitialAd() {
        if (!showFirstLoaded(interstitialSequence)) {
            listener.onClose(AdType.INTERSTITIAL, AdPlatform.NOAD);
        }
    }

    public void showRewardVideoAd() {
        if (!showFirstLoaded(rewardVideoSequence)) {
            listener.onClose(AdType.REWARDVIDEO, AdPlatform.NOAD);
        }
    }

    private boolean showFirstLoaded(int[] sequence) {
        // The first loaded entry wins, and its index goes on as isBackup: with {4, 9, 12}, no
        // Audience Network ad and an AdMob ad loaded, show(9, 1) runs.
        for (int i = 0; i < sequence.length; i++) {
            if (isLoaded(sequence[i])) {
                show(sequence[i], i);
                return true;
            }
        }
        return false;
    }

    public void closeBannerAd() {
        // Cleared before removing, so a banner that loads afterwards fails showBanner's check and
        // stays off screen.
        bannerCanShow = false;
        // Every banner platform in the sequence is removed, not only the one last shown.
        for (int platform : bannerSequence) {
            remove(platform);
        }
    }

    public boolean isLoadedBanner() {
        return isLoadedAny(bannerSequence);
    }

    public boolean isLoadedInterstitial() {
        return isLoadedAny(interstitialSequence);
    }

    public boolean isLoadedRewardVideo() {
        return isLoadedAny(rewardVideoSequence);
    }

    private boolean isLoadedAny(int[] sequence) {
        for (int platform : sequence) {
            if (isLoaded(platform)) {
                return true;
            }
        }
        return false;
    }

    private void initPlatform(int platform, int isBackup) {
        // A value outside 0 to 13 throws ArrayIndexOutOfBoundsException; network values such as
        // ADMOB, and NOAD, reach default and do nothing.
        switch (AdPlatform.values()[platform]) {
            case FBADS_BANNER:
                FBAdsSDK.getInstance().initFBBanner(isBackup);
                break;
            case FBADS_NATIVEBANNER:
                FBAdsSDK.getInstance().initNativeBannerAd(isBackup);
                break;
            case FBADS_INTERSTITIAL:
                FBAdsSDK.getInstance().initFBInterstitial(isBackup);
                break;
            case FBADS_NATIVEINTERSTITIAL:
                FBAdsSDK.getInstance().initFBNativeInterstitial(isBackup);
                break;
            case FBADS_REWARDVIDEO:
                FBAdsSDK.getInstance().initFBRewardVideo(isBackup);
                break;
            case ADMOB_BANNER:
                AdmobSDK.getInstance().initBanner(isBackup);
                break;
            case ADMOB_INTERSTITIAL:
                AdmobSDK.getInstance().initInterstitial(isBackup);
                break;
            case ADMOB_REWARDVIDEO:
                AdmobSDK.getInstance().initRewardVideo(isBackup);
                break;
            case UNITYADS_VIDEO:
            case UNITYADS_REWARDVIDEO:
                // Both Unity Ads formats share one wrapper method, which picks the placement id
                // from the platform.
                UnityAdsSDK.getInstance().load(AdPlatform.values()[platform], isBackup);
                break;
            default:
                break;
        }
    }

    private boolean isLoaded(int platform) {
        // Network values and NOAD count as not loaded, so showFirstLoaded passes over them.
        switch (AdPlatform.values()[platform]) {
            case FBADS_BANNER:
                return FBAdsSDK.getInstance().isLoadedFBBanner();
            case FBADS_NATIVEBANNER:
                return FBAdsSDK.getInstance().isLoadedFBNativeBanner();
            case FBADS_INTERSTITIAL:
                return FBAdsSDK.getInstance().isLoadedFBInterstitial();
            case FBADS_NATIVEINTERSTITIAL:
                return FBAdsSDK.getInstance().isLoadedFBNativeInterstitial();
            case FBADS_REWARDVIDEO:
                return FBAdsSDK.getInstance().isLoadedFBRewardVideo();
            case ADMOB_BANNER:
                return AdmobSDK.getInstance().isLoadedBanner();
            case ADMOB_INTERSTITIAL:
                return AdmobSDK.getInstance().isLoadedInterstitial();
            case ADMOB_REWARDVIDEO:
                return AdmobSDK.getInstance().isLoadedRewardVideo();
            case UNITYADS_VIDEO:
            case UNITYADS_REWARDVIDEO:
                return UnityAdsSDK.getInstance().isLoaded(AdPlatform.values()[platform]);
            default:
                return false;
        }
    }

    private void show(int platform, int isBackup) {
        switch (AdPlatform.values()[platform]) {
            case FBADS_BANNER:
                FBAdsSDK.getInstance().showFBBanner(isBackup);
                break;
            case FBADS_NATIVEBANNER:
                FBAdsSDK.getInstance().showFBNativeBanner(isBackup);
                break;
            case FBADS_INTERSTITIAL:
                FBAdsSDK.getInstance().showFBInterstitial(isBackup);
                break;
            case FBADS_NATIVEINTERSTITIAL:
                FBAdsSDK.getInstance().showFBNativeInterstitial(isBackup);
                break;
            case FBADS_REWARDVIDEO:
                FBAdsSDK.getInstance().showFBRewardVideo(isBackup);
                break;
            case ADMOB_BANNER:
                AdmobSDK.getInstance().showBanner(isBackup);
                break;
            case ADMOB_INTERSTITIAL:
                AdmobSDK.getInstance().showInterstitial(isBackup);
                break;
            case ADMOB_REWARDVIDEO:
                AdmobSDK.getInstance().showRewardVideo(isBackup);
                break;
            case UNITYADS_VIDEO:
            case UNITYADS_REWARDVIDEO:
                UnityAdsSDK.getInstance().show(AdPlatform.values()[platform], isBackup);
                break;
            default:
                break;
        }
    }

    private void remove(int platform) {
        // Only banner formats stay on screen, so only they have anything to remove.
        switch (AdPlatform.values()[platform]) {
            case FBADS_BANNER:
                FBAdsSDK.getInstance().removeFBBanner();
                break;
            case FBADS_NATIVEBANNER:
                FBAdsSDK.getInstance().removeFBNativeBanner();
                break;
            case ADMOB_BANNER:
                AdmobSDK.getInstance().removeBanner();
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the record with the local time and the game id, then logs it.
     */
    public void logEvent(AdLog log) {
        // The pattern gives a 24-hour year-month-day hour:minute:second stamp, and Locale.US keeps
        // the digits ASCII whatever the device locale.
        log.localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Every record carries the Unity Ads game id, whichever network it describes.
        log.gameId = UNITYADS_GAME_ID;
        // The record is only written to the debug log here.
        Logger.d(this, "logEvent " + log.build());
    }

    /**
     * A record of the network's format adType; AdmobSDK and UnityAdsSDK fill in the event.
     */
    static AdLog newLog(AdPlatform network, AdPlatform adType) {
        // For example, newLog(ADMOB, ADMOB_BANNER) gives adPlatform 7 and adType 8.
        AdLog log = new AdLog();
        log.adPlatform = network.getValue();
        log.adType = adType.getValue();
        return log;
    }

    public void onPause(Activity activity) {
        // Only AdMob's banner and rewarded video receive pause and resume calls.
        AdmobSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        AdmobSDK.getInstance().onResume(activity);
    }

    public void setAdPlace(int adPlace) {
        this.adPlace = adPlace;
    }

    public int getAdPlace() {
        return adPlace;
    }

    public int getBannerPosition() {
        // Used as the frame gravity of the AdMob banner.
        return Gravity.BOTTOM;
    }

    public int getAdPlatformBanner() {
        return adPlatformBanner;
    }

    public void setAdPlatformBanner(int adPlatformBanner) {
        this.adPlatformBanner = adPlatformBanner;
    }

    public void setAdPlatformInterstitial(int adPlatformInterstitial) {
        this.adPlatformInterstitial = adPlatformInterstitial;
    }

    public void setAdPlatformRewardVideo(int adPlatformRewardVideo) {
        this.adPlatformRewardVideo = adPlatformRewardVideo;
    }
}
