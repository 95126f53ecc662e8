/*
 * Starts MainActivity under Robolectric with the real application class and checks, through what
 * is written to the log, what the activity sends to Unity, Answers, the ad views and the Play
 * Services checks. It also checks the splash timing, manifest meta-data reading and the job
 * service declaration. Each test first resets the ad singletons so no SDK state carries over.
 */
package com.velvolor.ProductName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.firebase.jobdispatcher.JobParameters;
import com.synodex.sdk.a.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshAds() {
        TestAds.reset();
    }

    @Test
    public void startShowsTheSplashFor1500msAndSendsUnityTheKeys() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Unity receives the game keys as JSON during setup; the UMENG_APPKEY value must match the
        // manifest meta-data that the next test reads.
        assertTrue(TestAds.unitySent().contains(
                "UnityAdsAndAdmob.InitGamekeyValue {\"UmengID\":\"YOUR_UMENG_APP_KEY\",\"UmengChannel\":\"1\"}"));
        // Still attached after 1300 ms and gone after 1500 ms, so the splash delay must lie above
        // 1300 and no later than 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNotNull(activity.splashLayout.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(activity.splashLayout.getParent());
    }

    @Test
    public void getMetaDataReadsTheManifestAndGivesEmptyForAMissingKey() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("YOUR_UMENG_APP_KEY", MainActivity.getMetaData(app, "UMENG_APPKEY"));
        // A key the manifest lacks must give an empty string rather than null.
        assertEquals("", MainActivity.getMetaData(app, "NO_SUCH_KEY"));
    }

    @Test
    public void afterPurchaseLogsTwoPurchaseEvents() {
        Robolectric.buildActivity(MainActivity.class).setup().get().afterPurchase("coins", 0.99f);

        // Two lines in order: an empty purchase event, then one with attributes in insertion
        // order; 0.9900000095367432 is the float 0.99f widened to double.
        assertEquals(Arrays.asList("purchase {}",
                        "purchase {itemPrice=0.9900000095367432, currency=USD, itemName=coins, itemId=coins, success=true}"),
                TestAds.logs("Answers"));
    }

    @Test
    public void pauseAndResumeReachTheUnityViewAndTheAdsAndCheckPlayServices() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // Pause must reach the Unity view, the banner AdView and the rewarded video, and each must
        // have logged it last.
        assertEquals("pause", last(TestAds.unitySent()));
        assertEquals("pause", last(TestAds.logs("AdView")));
        assertEquals("pause", last(TestAds.logs("RewardedVideoAd")));

        controller.resume();
        assertEquals("resume", last(TestAds.unitySent()));
        assertEquals("resume", last(TestAds.logs("AdView")));
        // Exactly three Play Services checks must have been logged by the end of setup, pause and
        // resume.
        assertEquals(3, TestAds.logs("GoogleApiAvailability").size());
    }

    @Test
    public void jobServiceIsDeclaredForTheDispatcherAndEndsItsJobAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The service must be resolvable for the dispatcher's execute action within this app's
        // package, that is, declared in the manifest.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(app.getPackageName()), 0);
        assertEquals(MyJobService.class.getName(), services.get(0).serviceInfo.name);

        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();
        // An empty anonymous JobParameters is enough; false means no work is still running for the
        // job.
        assertFalse(service.onStartJob(new JobParameters() {
        }));
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
