/*
 * Drives FBAdsSDK inside Robolectric, one ad format per test: init a format, idle the main looper
 * so the posted load answers, then show it and check the listener calls, views and flags that
 * follow. Before each test, TestAds.reset drops the singletons and turns every no-fill switch off,
 * and a fresh activity is passed to init along with a proxy listener. The proxy records each call
 * as a string, so assertions compare text such as "onLoaded [BANNER, FBADS_NATIVEBANNER]".
 * Anything the SDK posts runs only when a test idles or advances the looper.
 */
package com.synodex.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdBase;
import com.synodex.a.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * FBAdsSDK as a library: an activity, a listener and the Audience Network.
 */
@RunWith(RobolectricTestRunner.class)
public class FBAdsSDKTest {

    /**
     * Every listener call in order, as the method name plus Arrays.toString of its arguments; a
     * call with no arguments records "null", because args is null then.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private FBAdsSDK sdk;

    @Before
    public void initSdk() {
        // Runs before getInstance so that no singleton or no-fill switch left by an earlier test
        // survives into this one.
        TestAds.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = FBAdsSDK.getInstance();
        sdk.init(activity, (AdsUtils.AdsUtilsListener) Proxy.newProxyInstance(
                AdsUtils.AdsUtilsListener.class.getClassLoader(), new Class<?>[]{AdsUtils.AdsUtilsListener.class},
                (proxy, method, args) -> heard.add(method.getName() + " " + Arrays.toString(args))));
    }

    /**
     * Runs only the tasks due now, without moving the clock; delayed tasks such as no-fill answers
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the four text fields both native layouts share against the ad's own getters; body
     * text is checked apart, for the native interstitial only.
     */
    private static void assertTexts(View adView, NativeAdBase ad) {
        assertEquals(ad.getAdvertiserName(), text(adView, R.id.native_ad_title));
        assertEquals(ad.getAdSocialContext(), text(adView, R.id.native_ad_social_context));
        assertEquals(ad.getSponsoredTranslation(), text(adView, R.id.native_ad_sponsored_label));
        assertEquals(ad.getAdCallToAction(), text(adView, R.id.native_ad_call_to_action));
    }

    /**
     * A missing id fails with a NullPointerException on getText; a view that is not a TextView
     * fails with a ClassCastException.
     */
    private static String text(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeBannerLoadsAndShowsItsTexts() {
        // The banner tests set bannerCanShow on the AdsUtils singleton first; the other tests
        // leave it as the fresh instance has it.
        AdsUtils.getInstance().bannerCanShow = true;
        sdk.initNativeBannerAd(0);
        idle();
        assertTrue(sdk.isLoadedFBNativeBanner());
        assertTrue(heard.contains("onLoaded [BANNER, FBADS_NATIVEBANNER]"));

        sdk.showFBNativeBanner(0);
        idle();
        // The container is looked up by the id 1004 the test expects, and null after removal shows
        // that it was detached.
        View container = activity.findViewById(1004);
        assertNotNull(container);
        assertTexts(container, sdk.mNativeBannerAd);
        assertEquals(AdsUtils.AdPlatform.FBADS_NATIVEBANNER.getValue(), AdsUtils.getInstance().getAdPlatformBanner());

        sdk.removeFBNativeBanner();
        idle();
        assertNull(activity.findViewById(1004));
    }

    @Test
    public void bannerLoadsShowsAndIsRemoved() {
        AdsUtils.getInstance().bannerCanShow = true;
        sdk.initFBBanner(0);
        idle();
        assertTrue(sdk.isLoadedFBBanner());

        sdk.showFBBanner(0);
        idle();
        // A non-null parent means the container is attached; removal must detach it while the SDK
        // keeps the same container object.
        assertNotNull(sdk.bannerAdContainer.getParent());
        sdk.removeFBBanner();
        idle();
        assertNull(sdk.bannerAdContainer.getParent());
    }

    @Test
    public void interstitialShowsAndCloses() {
        sdk.initFBInterstitial(0);
        idle();
        assertTrue(sdk.isLoadedFBInterstitial());

        sdk.showFBInterstitial(0);
        idle();
        assertTrue(heard.contains("onImpression [INTERSTITIAL, FBADS_INTERSTITIAL]"));
        assertTrue(heard.contains("onClose [INTERSTITIAL, FBADS_INTERSTITIAL]"));
        // The ad must be unready straight after the close, so any reload cannot have finished
        // within this idle.
        assertFalse(sdk.isLoadedFBInterstitial());
    }

    @Test
    public void rewardedVideoRewardsAndCloses() {
        sdk.initFBRewardVideo(0);
        idle();
        assertTrue(sdk.isLoadedFBRewardVideo());

        sdk.showFBRewardVideo(0);
        idle();
        assertTrue(heard.contains("onReward [REWARDVIDEO, FBADS_REWARDVIDEO, 1]"));
        assertTrue(heard.contains("onClose [REWARDVIDEO, FBADS_REWARDVIDEO]"));
    }

    @Test
    public void nativeInterstitialShowsItsTextsAndItsCloseButtonTakesItOff() throws Exception {
        sdk.initFBNativeInterstitial(0);
        idle();
        assertTrue(sdk.isLoadedFBNativeInterstitial());
        assertTrue(heard.contains("onLoaded [INTERSTITIAL, FBADS_NATIVEINTERSTITIAL]"));

        sdk.showFBNativeInterstitial(0);
        idle();
        assertNotNull(sdk.nativeAdContainer.getParent());
        assertTexts(sdk.adView, sdk.nativeAd);
        assertEquals(sdk.nativeAd.getAdBodyText(), text(sdk.adView, R.id.native_ad_body));

        sdk.adView.findViewById(R.id.fb_native_interstitial_close_btn).performClick();
        idle();
        assertNull(sdk.nativeAdContainer.getParent());
        assertTrue(heard.contains("onClose [INTERSTITIAL, FBADS_NATIVEINTERSTITIAL]"));

        // The re-init due 15 s after the close runs at once, on a scheduler thread; the views are
        // built on the UI thread.
        View closed = sdk.adView;
        // Taking the delayed task out of the executor's queue keeps the test from waiting 15 s,
        // and it stops the executor from running the task a second time.
        BlockingQueue<Runnable> scheduled = ((ScheduledThreadPoolExecutor) sdk.service).getQueue();
        Runnable reInit = scheduled.peek();
        scheduled.remove(reInit);
        Thread scheduler = new Thread(reInit);
        scheduler.start();
        scheduler.join();
        ((Future<?>) reInit).get();
        // The views are still unchanged here because the re-init only posted their building to the
        // main looper; the next idle makes a new adView and lets its load answer.
        assertSame(closed, sdk.adView);
        idle();
        assertNotSame(closed, sdk.adView);
        assertTrue(sdk.isLoadedFBNativeInterstitial());
    }

    @Test
    public void aFormatSwitchedOffIsNeverReady() {
        sdk.initFBInterstitial(0);
        idle();
        // The flag is turned off after a completed load, so readiness must depend on the flag as
        // well as on the ad.
        sdk.setFbInterstitialFlag(false);
        assertFalse(sdk.isLoadedFBInterstitial());
    }

    @Test
    public void noFillReachesTheListenerAndIsRetried() {
        AudienceNetworkAds.testNoFill = true;
        sdk.initFBInterstitial(0);
        sdk.initNativeBannerAd(0);
        // Advancing the clock by NO_FILL_DELAY_MS fires the delayed NO_FILL answers for both
        // formats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudienceNetworkAds.NO_FILL_DELAY_MS));

        assertTrue(heard.contains("onError [INTERSTITIAL, FBADS_INTERSTITIAL, No fill]"));
        assertFalse(sdk.isLoadedFBInterstitial());

        AudienceNetworkAds.testNoFill = false;
        // The SDK's reload after NO_FILL must land within one more delay window, now filling at
        // once, for both formats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudienceNetworkAds.NO_FILL_DELAY_MS));
        assertTrue(sdk.isLoadedFBInterstitial());
        assertTrue(sdk.isLoadedFBNativeBanner());
    }

    @Test
    public void anExpiredRewardedVideoIsLoadedAgain() {
        sdk.initFBRewardVideo(0);
        // Advancing EXPIRY_MS past the load makes isAdInvalidated true, so the SDK must report the
        // ad as not loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudienceNetworkAds.EXPIRY_MS));
        assertFalse(sdk.isLoadedFBRewardVideo());

        idle();
        assertTrue(sdk.isLoadedFBRewardVideo());
    }

    @Test
    public void onDestoryDestroysTheAdsAndDropsTheSingleton() {
        sdk.initFBInterstitial(0);
        idle();
        sdk.onDestory();
        idle();

        // A new object from getInstance shows that the singleton was dropped; an unloaded
        // interstitial shows that it was destroyed.
        assertNotSame(sdk, FBAdsSDK.getInstance());
        assertFalse(sdk.interstitialAd.isAdLoaded());
    }
}
