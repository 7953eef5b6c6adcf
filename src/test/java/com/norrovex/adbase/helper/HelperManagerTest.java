/*
 * Tests the helper. A build that asks to switch the helper off without a valid secret key leaves
 * it running, with sdk_lock_status "1" in ParamsManager's params. The other test checks which ad
 * events AdLogPrinter sends on to the helper's /log endpoint. The HelperServer returned by
 * TestSupport.reset records every request as text, which awaitRequest waits for and the last
 * assertion counts.
 */
package com.norrovex.adbase.helper;

import static org.junit.Assert.assertEquals;
import static testsupport.TestSupport.awaitRequest;
import static testsupport.TestSupport.gromore;
import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.sdk;

import android.app.Activity;

import com.norrovex.ad.helper.ParamsManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.log.AdLogPrinter;
import helperserver.HelperServer;
import testsupport.TestSupport;

/**
 * The helper switch, and the ad events that reach the helper.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperManagerTest {

    private HelperServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void turningTheHelperOffWithoutAValidKeyLeavesItOnAndLocked() {
        // Both a null key and a string that is not a valid key are tried. Each goes through a full
        // build, so the second pass also rebuilds over the first.
        for (String key : new String[]{null, "MIIBVQIBADANBgkqhkiG9w0BAQEFAASCAT8wggE7AgEAAkEAnot-a-key"}) {
            sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(1).build()).enableHelper(false).setSecretKey(key).build();
            assertEquals("1", ParamsManager.getInstance().getParams().get("sdk_lock_status"));
            HelperManager.getInstance().submit("event", "still-on-" + (key == null));
            // The submit still reaches the server carrying lock status 1, which shows the helper
            // stayed on.
            awaitRequest("/submit", "event=still-on-" + (key == null), "sdk_lock_status=1");
        }
    }

    @Test
    public void onlyShownFailedAndClickedAdsAreLogged() {
        sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(1).build()).build();
        AdLogPrinter printer = new AdLogPrinter(AdParamsBuilder.createAdType(activity, ADType.INSERT_POP).setSlotId("slot"));
        // This entry has a null log key, so the final count shows whether it sent anything.
        LogEntry ignored = new LogEntry("gromore", "pop-1", "rit-1", null);
        printer.printLog(ignored);
        for (LogKey key : LogKey.values()) {
            LogEntry entry = new LogEntry("gromore", "pop-1", "rit-1", key);
            entry.code = 7;
            entry.msg = "m";
            printer.printLog(entry);
            // The value lists the tag, vendor, ad type, ad id, pos id and slot id, then the code
            // and message, as in "error-7,msg: m".
            awaitRequest("/log", "key=" + key.getValue(), "value=adg-app-default pid-gromore adtype-popDialog adid-pop-1 posid-rit-1 slotid-slot error-7,msg: m");
        }
        // The pause gives late requests time to arrive before counting. Exactly 3 requests for
        // this ad means the null-key entry sent none.
        idle(200);
        assertEquals(3, server.requests.stream().filter(request -> request.contains("adid-pop-1 posid-rit-1")).count());
    }
}
