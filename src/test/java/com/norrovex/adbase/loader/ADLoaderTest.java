/*
 * Tests ADLoader end to end with the gromore vendor. setUp resets the shared state, makes a
 * FrameLayout the activity's whole content, and builds the SDK under LOCAL_SEQUENCE with three ids
 * per type, named like "banner-1" to "banner-3". The load helper starts a sync or async load with
 * a Recorder, lets the looper and the vendor's timers run, then waits for a final callback. The
 * recorded list shows each tried id's log key in order, followed by the result.
 * TTMediationAdSdk.setNoFillIds makes the named ids fail with no fill, which drives the fallback
 * cases.
 */
package com.norrovex.adbase.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.await;
import static testsupport.TestSupport.awaitRequest;
import static testsupport.TestSupport.gromore;
import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.pass;
import static testsupport.TestSupport.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.google.gson.Gson;
import com.norrovex.ad.gromore.GromoreLoaderImpl;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.TestSupport;

/**
 * ADLoader with the GroMore vendor, as any caller sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ADLoaderTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is the whole content view, so a shown ad is always its first child.
        activity.setContentView(container);
        sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(3).build()).build();
    }

    private AdParamsBuilder params(ADType type) {
        // Every type gets the same builder with the container and a template size. The size tests
        // add their own width on top.
        return AdParamsBuilder.createAdType(activity, type).setContainer(container).setADSize(AdParamsBuilder.ADTemplateSize.BANNER_320_50);
    }

    private String shownAd() {
        // An ad shows as a TextView whose text is "AD " plus its id, for example "AD dialog-1".
        return container.getChildCount() == 0 ? null : ((TextView) container.getChildAt(0)).getText().toString();
    }

    /**
     * Records every callback, as "onSuccess", "onError CODE" or the log key and ad id.
     */
    static class Recorder implements ADSplashCallback, ADBannerCallback, ADVideoCallback, ADInsertCallback {
        /**
         * A copy-on-write list lets callbacks from loader threads add events while the test reads
         * the list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Only the onSuccess that receives an entry and a size sets these two fields.
         */
        ADEntry entry;
        String size;

        @Override
        public void onError(int code, String message) {
            events.add("onError " + code);
        }

        @Override
        public void onSuccess() {
            events.add("onSuccess");
        }

        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            this.entry = entry;
            size = width + "x" + height;
            events.add("onSuccess");
        }

        @Override
        public void onSuccess(boolean success) {
            events.add("onSuccess");
        }

        @Override
        public void onSuccess(String vendorType) {
            events.add("onSuccess");
        }

        @Override
        public void printLog(LogEntry logEntry) {
            // A log entry is recorded as its key and pos id, for example "SHOW_FAIL banner-1".
            events.add(logEntry.logKey + " " + logEntry.getPosId());
        }

        boolean ended() {
            // Log entries begin with upper-case key names, so only onSuccess and onError end a
            // load.
            return events.stream().anyMatch(event -> event.startsWith("on"));
        }
    }

    private Recorder load(boolean async, AdParamsBuilder params) {
        Recorder recorder = new Recorder();
        if (async) {
            ADLoader.getInstance().loadADAsync(params, recorder);
        } else {
            ADLoader.getInstance().loadAD(params, recorder);
        }
        // The short idle lets the load start. The 3500 ms pass carries the clock past the vendor's
        // timers before the helper waits for the final callback.
        idle(50);
        pass(3500);
        await(recorder::ended);
        return recorder;
    }

    @Test
    public void everyTypeLoadsSyncAndAsyncIntoItsCallback() {
        // Each pair holds the ADType name and the id stem the gromore builder uses for that type.
        String[][] types = {{"SPLASH", "splash"}, {"BANNER", "banner"}, {"REWARD_VIDEO", "video"}, {"INSERT_SCREEN", "insertScreen"},
                {"INSERT_POP", "insertPop"}, {"DIALOG_BANNER", "dialog"}, {"OFFERWALL_BANNER", "offerWall"}};
        for (boolean async : new boolean[]{false, true}) {
            for (String[] type : types) {
                Recorder recorder = load(async, params(ADType.valueOf(type[0])));
                // The type name is the assertion message, so a failure shows which type broke.
                assertEquals(type[0], List.of("SHOW_SUCCESS " + type[1] + "-1", "onSuccess"), recorder.events);
            }
        }
        awaitRequest("/log", "key=ad_show_success", "adtype-offerwall adid-offerWall-1");
    }

    @Test
    public void wrongCallbackOrMissingContainerIsRefusedAndNoIdsGiveAdNull() throws Exception {
        ADVideoCallback video = new ADVideoCallback() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(boolean success) {
            }

            @Override
            public void printLog(LogEntry logEntry) {
            }
        };
        // A video callback cannot receive banner results, so loadAD throws at once, before any id
        // is tried.
        assertThrows(IllegalArgumentException.class, () -> ADLoader.getInstance().loadAD(params(ADType.BANNER), video));
        // A splash without a container is refused the same way.
        assertThrows(IllegalArgumentException.class, () -> ADLoader.getInstance().loadAD(AdParamsBuilder.createAdType(activity, ADType.SPLASH), new Recorder()));

        TestSupport.reset();
        // The SDK is rebuilt with no ids. Both sync and async loads then give only CODE_AD_NULL,
        // with no log entries.
        sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(0).build()).build();
        assertEquals(List.of("onError " + ErrorCode.CODE_AD_NULL), load(false, params(ADType.BANNER)).events);
        assertEquals(List.of("onError " + ErrorCode.CODE_AD_NULL), load(true, params(ADType.REWARD_VIDEO)).events);
    }

    @Test
    public void preloadThenRenderShowsThePreloadedAdInTheRenderContainer() {
        Recorder preload = new Recorder();
        // A preload displays nothing, and the test expects its recorder to receive no callbacks at
        // all.
        ADLoader.getInstance().loadAD(params(ADType.PRELOAD_DIALOG), preload);
        idle(50);
        assertNull(shownAd());
        Recorder render = load(false, params(ADType.RENDER_DIALOG));
        // The render call shows the preloaded dialog-1 and reports through its own recorder.
        assertEquals(List.of("SHOW_SUCCESS dialog-1", "onSuccess"), render.events);
        assertEquals("AD dialog-1", shownAd());
        assertTrue(preload.events.isEmpty());

        // The async offer-wall preload reuses the preload recorder, which still stays empty.
        ADLoader.getInstance().loadADAsync(params(ADType.PRELOAD_OFFERWALL_BANNER), preload);
        idle(100);
        assertEquals(List.of("SHOW_SUCCESS offerWall-1", "onSuccess"), load(true, params(ADType.RENDER_OFFERWALL_BANNER)).events);
        assertEquals("AD offerWall-1", shownAd());
    }

    @Test
    public void renderWithoutPreloadFallsBackToPlainLoad() {
        // Without a preload, render loads the way a plain load does.
        assertEquals(List.of("SHOW_SUCCESS dialog-1", "onSuccess"), load(false, params(ADType.RENDER_DIALOG)).events);
        assertEquals(List.of("SHOW_SUCCESS offerWall-1", "onSuccess"), load(true, params(ADType.RENDER_OFFERWALL_BANNER)).events);

        // A preload that found no ad leaves the vendor nothing to render, even after an earlier
        // preload's ad: it loads afresh.
        ADLoader.getInstance().loadAD(params(ADType.PRELOAD_DIALOG), new Recorder());
        idle(50);
        // All three dialog ids fail, so the second preload finds no ad.
        TTMediationAdSdk.setNoFillIds("dialog-1", "dialog-2", "dialog-3");
        // A failed preload, unlike a successful one, reports every failure and the final 20005 to
        // its own recorder.
        assertEquals(List.of("SHOW_FAIL dialog-1", "SHOW_FAIL dialog-2", "SHOW_FAIL dialog-3", "onError 20005"),
                load(false, params(ADType.PRELOAD_DIALOG)).events);
        TTMediationAdSdk.setNoFillIds();
        // The render loads afresh instead of showing the first preload's dialog-1, and the test
        // expects dialog-3.
        assertEquals(List.of("SHOW_SUCCESS dialog-3", "onSuccess"), load(false, params(ADType.RENDER_DIALOG)).events);
        assertEquals("AD dialog-3", shownAd());
    }

    @Test
    public void aFailedIdFallsBackThroughEveryIdBeforeTheLastError() {
        // With the first two banner ids failing, both sync and async loads walk through to
        // banner-3.
        TTMediationAdSdk.setNoFillIds("banner-1", "banner-2");
        for (boolean async : new boolean[]{false, true}) {
            assertEquals(List.of("SHOW_FAIL banner-1", "SHOW_FAIL banner-2", "SHOW_SUCCESS banner-3", "onSuccess"),
                    load(async, params(ADType.BANNER)).events);
        }
        // The /log request for banner-2's failure carries code 20005 and the message "no fill".
        awaitRequest("/log", "key=ad_show_fail", "adtype-banner adid-banner-2", "error-20005,msg: no fill");

        TTMediationAdSdk.setNoFillIds("video-1", "video-2", "video-3");
        for (boolean async : new boolean[]{false, true}) {
            // When every id fails, the callback gets a single onError with the code of the last
            // failure, after three SHOW_FAIL entries.
            assertEquals(List.of("SHOW_FAIL video-1", "SHOW_FAIL video-2", "SHOW_FAIL video-3", "onError 20005"),
                    load(async, params(ADType.REWARD_VIDEO)).events);
        }
    }

    @Test
    public void anIdOfAVendorWithNoLoaderFallsBackToTheNextId() {
        HashMap<String, String> vendorMap = new HashMap<>();
        vendorMap.put("gromore", GromoreLoaderImpl.class.getName());
        vendorMap.put("other", "other.LoaderImpl");
        // "other" maps to a class name that has no loader.
        sdk(activity, ADStrategy.STRATIFIED_PRIORITY, gromore(1).build()).setVendorImplMapping(vendorMap).build();
        ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(
                "{\"native\":[{\"adType\":\"other\",\"adId\":\"o1\"},{\"adType\":\"gromore\",\"adId\":\"s1\"}]}", ADStratifiedModel.class));
        // The o1 id is skipped without any log entry, and s1 is shown.
        assertEquals(List.of("SHOW_SUCCESS s1", "onSuccess"), load(false, params(ADType.BANNER)).events);

        ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(
                "{\"native\":[{\"adType\":\"other\",\"adId\":\"o1\"}]}", ADStratifiedModel.class));
        // When the only id's vendor has no loader, the error is CODE_NOT_SUPPORT rather than
        // CODE_AD_NULL.
        assertEquals(List.of("onError " + ErrorCode.CODE_NOT_SUPPORT), load(true, params(ADType.BANNER)).events);
    }

    @Test
    public void bannerSizeFallsBackToTheVendorsSizes() {
        load(false, params(ADType.BANNER));
        // With no width given, the banner takes the vendor's 600x150.
        assertSize(600, 150);
        load(false, params(ADType.BANNER).setWidth(320));
        // A width of 320 is used, while the height stays at the vendor's 150.
        assertSize(320, 150);
        load(false, params(ADType.DIALOG_BANNER));
        assertSize(500, 300);
        // The offer-wall size reaches the callback as "500x300".
        assertEquals("500x300", load(false, params(ADType.OFFERWALL_BANNER)).size);
    }

    private void assertSize(int width, int height) {
        ViewGroup.LayoutParams size = container.getChildAt(0).getLayoutParams();
        assertEquals(width + "x" + height, size.width + "x" + size.height);
    }

    @Test
    public void aMissingActivityOrViewIsReported() {
        // A null activity fails at once with CODE_PARAMS_NULL, and no id is tried.
        Recorder noActivity = load(false, AdParamsBuilder.createAdType(null, ADType.REWARD_VIDEO));
        assertEquals(List.of("onError " + ErrorCode.CODE_PARAMS_NULL), noActivity.events);

        Recorder noView = new Recorder();
        ADLoader.getInstance().loadAD(params(ADType.BANNER), noView);
        // The activity is finished right after the load starts, before any idle. Every id then
        // fails and the load ends in CODE_AD_NULL.
        activity.finish();
        await(noView::ended);
        assertEquals(List.of("SHOW_FAIL banner-1", "SHOW_FAIL banner-2", "SHOW_FAIL banner-3", "onError " + ErrorCode.CODE_AD_NULL), noView.events);
    }

    @Test
    public void recycleDestroysTheVendorsAdAndIgnoresNull() {
        Recorder recorder = load(false, params(ADType.BANNER));
        // The entry's ad view is the vendor's TTBannerViewAd, so the test can watch it being
        // destroyed.
        TTBannerViewAd banner = (TTBannerViewAd) recorder.entry.getAdView();
        // recycleAD(null) leaves the banner untouched, while recycling the entry clears its banner
        // view.
        ADLoader.getInstance().recycleAD(null);
        assertTrue(banner.getBannerView() != null);
        ADLoader.getInstance().recycleAD(recorder.entry);
        assertNull(banner.getBannerView());
    }
}
