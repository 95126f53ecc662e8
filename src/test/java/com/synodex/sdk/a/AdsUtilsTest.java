/*
 * Robolectric tests that start MainActivity and drive it with the JSON commands the game sends,
 * such as showAds with an adType and an adPlace. TestAds records what the networks showed, the
 * messages sent to Unity and the logged events, and it is reset before each test. The testNoFill
 * flags on AudienceNetworkAds, MobileAds and UnityAds make that network report no fill. idle()
 * runs the main-looper tasks, which the posted banner work needs before any assert.
 */
package com.synodex.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.synodex.sdk.a.AdsUtils.AdPlatform;
import com.synodex.sdk.a.utils.Utils;
import com.unity3d.ads.UnityAds;
import com.velvolor.ProductName.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The ad jobs through MainActivity as the app joins it: its sequences, AdsUtils and the networks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

    /**
     * The messages Unity should receive when an interstitial closes and when a rewarded video pays
     * out; %d takes the ad place, so place 3 gives {"adType":1,"adPlace":3}.
     */
    private static final String INTERSTITIAL_CLOSED = "UnityAdsAndAdmob.InterstitialControllerState {\"adType\":1,\"adPlace\":%d}";
    private static final String REWARDED = "UnityAdsAndAdmob.VedioControllerState {\"adType\":2,\"adPlace\":%d,\"reward\":1}";

    @Before
    public void freshAds() {
        TestAds.reset();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task currently due on the main looper, such as runOnUiThread posts, without
        // advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sent(String format, int adPlace) {
        // Matches one whole message exactly, not a substring.
        return TestAds.unitySent().contains(String.format(format, adPlace));
    }

    @Test
    public void interstitialShowsFromAudienceNetworkAndUnityHearsItClose() throws Exception {
        MainActivity activity = start();
        activity.showAds("{\"adType\":1,\"adPlace\":3}");
        idle();

        // With fill everywhere, the Audience Network interstitial comes first, and its close
        // reaches Unity with the same ad place.
        assertTrue(TestAds.shown(AdPlatform.FBADS, AdPlatform.FBADS_INTERSTITIAL, 3));
        assertTrue(sent(INTERSTITIAL_CLOSED, 3));
    }

    @Test
    public void rewardedVideoShowsFromAudienceNetworkAndUnityGetsTheReward() throws Exception {
        MainActivity activity = start();
        activity.showAds("{\"adType\":2,\"adPlace\":4}");
        idle();

        assertTrue(TestAds.shown(AdPlatform.FBADS, AdPlatform.FBADS_REWARDVIDEO, 4));
        assertTrue(sent(REWARDED, 4));
        // A rewarded video sends the reward message and no interstitial close.
        assertFalse(sent(INTERSTITIAL_CLOSED, 4));
    }

    @Test
    public void bannerAskedBeforeItLoadsShowsOnLoadAndStaysOffAfterClose() {
        // AdMob starts with no fill, so the first showAds finds no banner; fill is then turned on
        // and initBanner reloads by hand.
        MobileAds.testNoFill = true;
        MainActivity activity = start();
        activity.showAds("{\"adType\":0,\"adPlace\":5}");
        assertEquals("BANNER no ad", ShadowToast.getTextOfLatestToast());
        AdmobSDK admob = AdmobSDK.getInstance();
        MobileAds.testNoFill = false;
        admob.initBanner(-1);
        idle();
        // The banner is attached without a second showAds, because the auto-show in onAdLoaded did
        // it.
        assertNotNull(admob.bannerAdView.getParent());

        activity.closeAds("{\"adType\":0}");
        idle();
        assertNull(admob.bannerAdView.getParent());
        // A reload after close must not attach the banner, because closeAds cleared bannerCanShow.
        admob.initBanner(-1);
        idle();
        assertNull(admob.bannerAdView.getParent());

        // A new showAds finds the loaded view and attaches it again.
        activity.showAds("{\"adType\":0,\"adPlace\":5}");
        idle();
        assertNotNull(admob.bannerAdView.getParent());
    }

    @Test
    public void withNoAdReadyUnityHearsTheInterstitialCloseAndNoReward() {
        // None of the three networks has fill, so every sequence comes up empty.
        AudienceNetworkAds.testNoFill = true;
        MobileAds.testNoFill = true;
        UnityAds.testNoFill = true;
        MainActivity activity = start();

        activity.showAds("{\"adType\":1,\"adPlace\":6}");
        assertEquals("INTERSTITIAL no ad", ShadowToast.getTextOfLatestToast());
        // Checked before any idle, so the close is sent before showAds returns.
        assertTrue(sent(INTERSTITIAL_CLOSED, 6));

        activity.showAds("{\"adType\":2,\"adPlace\":7}");
        idle();
        assertEquals("REWARDVIDEO no ad", ShadowToast.getTextOfLatestToast());
        // No reward message is sent when no rewarded video was ready.
        assertFalse(sent(REWARDED, 7));
    }

    @Test
    public void showAdsWithoutAdPlaceShowsNothing() {
        MainActivity activity = start();
        activity.showAds("{\"adType\":1}");
        idle();

        // The interstitial is ready, yet a command without an adPlace shows nothing and sends no
        // close.
        assertTrue(FBAdsSDK.getInstance().isLoadedFBInterstitial());
        assertTrue(TestAds.unitySent().stream().noneMatch(m -> m.contains("InterstitialControllerState")));
    }

    @Test
    public void backupsShowWhenTheFirstPlatformsHaveNoFill() throws Exception {
        AudienceNetworkAds.testNoFill = true;
        // With no Audience Network fill, both formats come from AdMob, the next platforms in the
        // sequences.
        assertShownFrom(AdPlatform.ADMOB, AdPlatform.ADMOB_INTERSTITIAL, AdPlatform.ADMOB_REWARDVIDEO);

        // The second case starts from a fresh TestAds, so its no-fill flags are set again.
        TestAds.reset();
        AudienceNetworkAds.testNoFill = true;
        MobileAds.testNoFill = true;
        // With AdMob also empty, Unity Ads serves as the last backup.
        assertShownFrom(AdPlatform.UNITYADS, AdPlatform.UNITYADS_VIDEO, AdPlatform.UNITYADS_REWARDVIDEO);
    }

    private static void assertShownFrom(AdPlatform network, AdPlatform interstitial, AdPlatform rewarded) throws Exception {
        MainActivity activity = start();
        activity.showAds("{\"adType\":1,\"adPlace\":8}");
        idle();
        activity.showAds("{\"adType\":2,\"adPlace\":9}");
        idle();

        assertTrue(TestAds.shown(network, interstitial, 8));
        assertTrue(sent(INTERSTITIAL_CLOSED, 8));
        assertTrue(TestAds.shown(network, rewarded, 9));
        assertTrue(sent(REWARDED, 9));
    }

    @Test
    public void isLoadedTellsUnityEachTypesStatus() {
        MainActivity activity = start();
        // adType 3 names no ad type and reports status 0; the last four messages are compared in
        // order.
        for (int adType = 0; adType <= 3; adType++) {
            activity.isLoaded(adType);
        }

        List<String> sent = TestAds.unitySent();
        assertEquals(String.join("\n",
                        "UnityAdsAndAdmob.LoadControllerState {\"adType\":0,\"status\":1}",
                        "UnityAdsAndAdmob.LoadControllerState {\"adType\":1,\"status\":1}",
                        "UnityAdsAndAdmob.LoadControllerState {\"adType\":2,\"status\":1}",
                        "UnityAdsAndAdmob.LoadControllerState {\"adType\":3,\"status\":0}"),
                String.join("\n", sent.subList(sent.size() - 4, sent.size())));
    }

    @Test
    public void loadStatusIsPushedAtTheCheckTimes() {
        start();
        // Nothing is pushed by 9900 ms and both types are pushed by 10100 ms, so the first check
        // fires between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertTrue(TestAds.unitySent().stream().noneMatch(m -> m.contains("LoadControllerState")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(TestAds.unitySent().contains("UnityAdsAndAdmob.LoadControllerState {\"adType\":1,\"status\":1}"));
        assertTrue(TestAds.unitySent().contains("UnityAdsAndAdmob.LoadControllerState {\"adType\":2,\"status\":1}"));
    }

    @Test
    public void eventsAreStampedAndTheDeviceDescribed() throws Exception {
        start();
        // A blank record passes through logEvent, which adds the time and the game id.
        AdsUtils.getInstance().logEvent(new AdLog());
        List<JSONObject> events = TestAds.events();
        JSONObject event = events.get(events.size() - 1);

        // The same shape as logEvent's pattern: a four-digit year, then two digits for each other
        // field.
        assertTrue(event.getString("localTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(0, event.getInt("gameId"));
        // logEvent leaves the ad place alone, so a fresh AdLog still shows -1.
        assertEquals(-1, event.getInt("adPlace"));
        // The first line logged under AdsUtils is the device description that init writes.
        String device = TestAds.logs(AdsUtils.class.getName()).get(0);
        assertTrue(device, device.startsWith("DeviceInfo ") && device.contains("\"packageName\":\"com.game.Brickcrusher\"")
                && device.contains("\"versionName\":\"1.0.25\""));
    }

    @Test
    public void getIntSafeGivesZeroForWhatIsNoNumber() {
        assertEquals(42, Utils.getIntSafe("42"));
        // Partial numbers and null both give 0.
        assertEquals(0, Utils.getIntSafe("4x"));
        assertEquals(0, Utils.getIntSafe(null));
    }
}
