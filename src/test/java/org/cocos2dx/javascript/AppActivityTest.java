/*
 * Tests AppActivity as Android starts it, through Robolectric's ActivityController. It covers the
 * splash, banner, video and interstitial buttons, ADActivity's static calls from the game script,
 * and the helper requests and script calls that follow. setUp resets shared state, clears the
 * bridge's recorded CALLS and builds a fresh activity. Tests that relaunch destroy it and build
 * another in the same controller field. Ad views are TextViews reading "AD " plus the ad id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.await;
import static testsupport.TestSupport.awaitRequest;
import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.pass;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.TTMediationAdSdk;

import org.cocos2d.qmfj.R;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import helperserver.HelperServer;
import testsupport.TestSupport;

/**
 * The app as Android starts it, its buttons and the game script's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private HelperServer server;
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        // CALLS is static and would otherwise keep calls from earlier tests.
        Cocos2dxJavascriptJavaBridge.CALLS.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private static String adText(ViewGroup container) {
        return container.getChildCount() == 0 ? null : ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static void assertEmptyAndHidden(ViewGroup container) {
        // A finished container must be both empty and GONE. INVISIBLE would fail this check.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void firstLaunchOfVersionSkipsSplashAndEveryLaterLaunchShowsIt() {
        assertTrue(ADActivity.instance instanceof AppActivity);
        assertEquals(RuntimeEnvironment.getApplication(), App.that);
        idle(100);
        assertEmptyAndHidden(view(R.id.flSplash));
        // After the first launch, "splash_1.0.3" in the "app" preferences reads false. The default
        // of true makes a missing key fail the check.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getBoolean("splash_1.0.3", true));

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The relaunch of the same version shows the splash ad.
        await(() -> "AD YOUR_SPLASH_AD_ID".equals(adText(view(R.id.flSplash))));
        assertEquals(View.VISIBLE, view(R.id.flSplash).getVisibility());
    }

    @Test
    public void splashShowsUntilItEndsOrFails() {
        view(R.id.btnSplash).performClick();
        await(() -> "AD YOUR_SPLASH_AD_ID".equals(adText(view(R.id.flSplash))));
        // The splash ends after about 3000 ms, and its container is emptied and hidden.
        pass(3000);
        assertEmptyAndHidden(view(R.id.flSplash));

        TTMediationAdSdk.setNoFillIds("YOUR_SPLASH_AD_ID");
        ADActivity.showSplash();
        // The container is already visible when showSplash returns, before the no-fill failure
        // hides it again.
        assertEquals(View.VISIBLE, view(R.id.flSplash).getVisibility());
        await(() -> view(R.id.flSplash).getVisibility() == View.GONE);
        assertEmptyAndHidden(view(R.id.flSplash));
    }

    @Test
    public void bannerShows728x90AndCloseEmptiesHidesAndRecyclesIt() {
        view(R.id.btnBanner).performClick();
        await(() -> "AD YOUR_BANNER_AD_ID".equals(adText(view(R.id.rlBanner))));
        // The banner view's own layout params carry the 728x90 size.
        ViewGroup.LayoutParams size = this.<ViewGroup>view(R.id.rlBanner).getChildAt(0).getLayoutParams();
        assertEquals(728, size.width);
        assertEquals(90, size.height);
        assertEquals(View.VISIBLE, view(R.id.rlBanner).getVisibility());
        awaitRequest("/log", "key=ad_show_success", "adtype-banner adid-YOUR_BANNER_AD_ID");

        view(R.id.btnCloseBanner).performClick();
        assertEmptyAndHidden(view(R.id.rlBanner));
        // Closing also recycles the ad, and this STARRY-AD log line shows it.
        assertTrue(ShadowLog.getLogsForTag("STARRY-AD").stream().anyMatch(log -> log.msg.equals("recycle gromore banner ad")));
    }

    @Test
    public void closeBannerAdWhileTheBannerLoadsClosesItWhenItArrives() {
        ADActivity.showBannerAd();
        ADActivity.closeBannerAd();
        // Close comes before the banner has loaded, so the test waits for both the recycle line
        // and an empty container, after the banner arrives.
        await(() -> ShadowLog.getLogsForTag("STARRY-AD").stream().anyMatch(log -> log.msg.equals("recycle gromore banner ad")
                && this.<ViewGroup>view(R.id.rlBanner).getChildCount() == 0));
        assertEmptyAndHidden(view(R.id.rlBanner));
    }

    @Test
    public void rewardVideoTellsTheScriptAndSubmitsTheEarnedReward() {
        view(R.id.btnVideo).performClick();
        idle(100);
        // The video runs on the clock, and the reward reaches the script as
        // "adRandomAddCash(true)" and the helper as a video submit.
        pass(3000);
        await(() -> Cocos2dxJavascriptJavaBridge.CALLS.contains("adRandomAddCash(true)"));
        awaitRequest("/submit", "event=video");
    }

    @Test
    public void interstitialShowsTheScreenAdLayerWhileItRuns() {
        view(R.id.btnInteraction).performClick();
        idle(100);
        // The screen-ad layer is shown while the interstitial runs and emptied once it ends.
        assertEquals(View.VISIBLE, view(R.id.rlScreenAd).getVisibility());
        pass(3000);
        assertEmptyAndHidden(view(R.id.rlScreenAd));

        TTMediationAdSdk.setNoFillIds("YOUR_INSERT_SCREEN_AD_ID");
        ADActivity.showInteractionAd();
        // With no fill the layer is still shown first, then hidden when the load fails.
        assertEquals(View.VISIBLE, view(R.id.rlScreenAd).getVisibility());
        await(() -> view(R.id.rlScreenAd).getVisibility() == View.GONE);
    }

    private void answerPermission(int result) {
        AppActivity activity = controller.get();
        // Checks that the activity asked for READ_PHONE_STATE before answering.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant is also recorded on the shadow application, so later permission checks see
            // it. The result alone does not change that.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // The answer uses the request code the activity gave, as Android would.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{result});
    }

    @Test
    public void authRunsOnlyWithThePermissionThenSavesTheCidOfKeyZeroAndSubmits() {
        ADActivity.auth("key");
        answerPermission(PackageManager.PERMISSION_DENIED);
        idle(300);
        // After a denial, no /cid request is sent within the wait.
        assertTrue(server.requests.stream().noneMatch(request -> request.startsWith("POST /cid")));

        // The next launch asks again.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        ADActivity.auth("");
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // After the grant, the /cid request carries uid 0, the app name "qmfj" and lock status 1.
        String cidRequest = awaitRequest("/cid", "uid=0", "app=qmfj", "sdk_lock_status=1");
        String submit = awaitRequest("/submit", "event=auth", "cid=");
        awaitRequest("/log", "key=auth");
        // The cid digits from the submit must equal the value saved under "cid" in the
        // "starry_ad_helper" preferences.
        String cid = submit.replaceAll(".*cid=(\\d+).*", "$1");
        assertEquals(cid, RuntimeEnvironment.getApplication().getSharedPreferences("starry_ad_helper", 0).getString("cid", null));
        // The cid request carries no url field.
        assertFalse(cidRequest.contains("url="));
    }

    @Test
    public void completeLogsAndSubmitsTheLevel() {
        ADActivity.complete("level1");
        // The level name is logged as the value and is also submitted as a complete event.
        awaitRequest("/log", "key=complete", "value=level1");
        awaitRequest("/submit", "event=complete");
    }

    @Test
    public void feedbackLogsMessageAndContact() {
        ADActivity.feedbackEvent("hi there", "123");
        // Message and contact are joined with "|" after their labels, as in "content|hi
        // there|contact|123".
        awaitRequest("/log", "key=feedback", "value=content|hi there|contact|123");
    }
}
