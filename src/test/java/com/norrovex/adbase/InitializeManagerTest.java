/*
 * Tests how InitializeManager builds its ids for each ad type. Under LOCAL_SEQUENCE the ids come
 * from the vendor builders made by TestSupport.gromore. Under STRATIFIED_PRIORITY they come from a
 * model given through ADLoader.setStratifiedStrategy or saved under "stratified_ad_config". Every
 * applied id is the vendor's loader class name, then "~", then the pos id. setUp calls
 * TestSupport.reset before each test because the singletons keep their state between tests. The
 * last test checks how PosIdUtils.fetchEntry splits "vendor~posId".
 */
package com.norrovex.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testsupport.TestSupport.gromore;
import static testsupport.TestSupport.sdk;

import android.app.Activity;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.PosIdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import testsupport.TestSupport;

/**
 * Where the ad ids come from: the vendors' local ids, or the stratified model.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializeManagerTest {

    /**
     * This prefix appears on every gromore id: the loader's class name followed by the separator
     * that fetchEntry splits on.
     */
    private static final String GROMORE = "com.norrovex.ad.gromore.GromoreLoaderImpl~";
    /**
     * The model has three native entries with jumps 30, 0 and 0. The middle entry's adType
     * "unknown" has no loader, and the tests expect it to be dropped from the applied ids but kept
     * in the saved copy.
     */
    private static final String MODEL = "{\"adg\":\"layered\",\"native\":[{\"adType\":\"gromore\",\"adId\":\"s1\",\"jump\":30},"
            + "{\"adType\":\"unknown\",\"adId\":\"s2\",\"jump\":0},{\"adType\":\"gromore\",\"adId\":\"s3\",\"jump\":0}]}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ADStratifiedModel model() {
        return new Gson().fromJson(MODEL, ADStratifiedModel.class);
    }

    private static ADStratifiedModel saved(Activity activity) {
        // Reads back what setStratifiedStrategy stored, or null when nothing was stored.
        return ADSPUtils.getInstance(activity).getObject("stratified_ad_config", ADStratifiedModel.class);
    }

    @Test
    public void localIdsTakeTheApkChannelElseTheDefaultInVendorOrder() {
        HashMap<String, String[]> defaultIds = new HashMap<>();
        defaultIds.put("other", new String[]{"d1"});
        defaultIds.put("elsewhere", new String[]{"e1"});
        // The second vendor has no ids of its own and only banner channel ids. The test expects
        // "d1" from its map, and not "e1".
        ADVendorBuilder second = gromore(0).setChannelBannerIds(defaultIds).build();
        sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(2).build(), second).build();

        InitializeManager manager = InitializeManager.getInstance();
        // Ids come in vendor order: all of the first vendor's banner ids, then the second
        // vendor's.
        assertEquals(List.of(GROMORE + "banner-1", GROMORE + "banner-2", GROMORE + "d1"), manager.getBannerIdsEntry().getIds());
        // Under local sequence every jump is 0.
        assertEquals(List.of(0, 0, 0), manager.getBannerIdsEntry().getJumps());
        // The second vendor adds no splash ids, so only the first vendor's two remain.
        assertEquals(List.of(GROMORE + "splash-1", GROMORE + "splash-2"), manager.getSplashIdsEntry().getIds());
    }

    @Test
    public void stratifiedModelIsSavedAndAppliedThroughTheVendorMap() {
        sdk(activity, ADStrategy.STRATIFIED_PRIORITY, gromore(1).build()).build();
        // Before any model is given, the local ids apply.
        assertEquals(List.of(GROMORE + "banner-1"), InitializeManager.getInstance().getBannerIdsEntry().getIds());

        ADLoader.getInstance().setStratifiedStrategy(activity, model());
        InitializeManager manager = InitializeManager.getInstance();
        // Applying the model replaces the local ids. Only s1 and s3 stay, because "unknown" maps
        // to no loader.
        assertEquals(List.of(GROMORE + "s1", GROMORE + "s3"), manager.getBannerIdsEntry().getIds());
        // The jumps are taken from the model, and the dropped entry's jump goes with it.
        assertEquals(List.of(30, 0), manager.getBannerIdsEntry().getJumps());
        // The model has no splash list, so the splash entry becomes null instead of keeping the
        // local splash ids.
        assertNull(manager.getSplashIdsEntry());
        // The tag comes from the model's "adg" field.
        assertEquals("layered", manager.getADTag());
        // The saved copy keeps all three entries, including the unknown vendor's.
        assertEquals(3, saved(activity).bannerIds.size());
    }

    @Test
    public void stratifiedModelGivenBeforeInitIsAppliedAtInit() throws Exception {
        // The manager is cleared so the model arrives before any init. The test expects it to be
        // kept and then applied when build runs.
        TestSupport.resetInitializeManager();
        ADLoader.getInstance().setStratifiedStrategy(activity, model());
        sdk(activity, ADStrategy.STRATIFIED_PRIORITY, gromore(1).build()).build();
        assertEquals(List.of(GROMORE + "s1", GROMORE + "s3"), InitializeManager.getInstance().getBannerIdsEntry().getIds());
    }

    @Test
    public void stratifiedModelIsRefusedUnderLocalSequence() {
        sdk(activity, ADStrategy.LOCAL_SEQUENCE, gromore(1).build()).build();
        // Under LOCAL_SEQUENCE the model is refused: nothing is saved and the local ids stay.
        ADLoader.getInstance().setStratifiedStrategy(activity, model());
        assertNull(saved(activity));
        assertEquals(List.of(GROMORE + "banner-1"), InitializeManager.getInstance().getBannerIdsEntry().getIds());
    }

    @Test
    public void outsideTheMainProcessOnlyIdsOfMultiProcessVendorsStay() {
        // The model is written straight to preferences, so init finds it already saved.
        ADSPUtils.getInstance(activity).putObject("stratified_ad_config", model());
        sdk(activity, ADStrategy.STRATIFIED_PRIORITY, gromore(1).build()).isMainProcess(false).build();
        // Outside the main process, a vendor without multi-process support keeps no ids, and the
        // banner entry is null.
        assertNull(InitializeManager.getInstance().getBannerIdsEntry());

        sdk(activity, ADStrategy.STRATIFIED_PRIORITY, gromore(1).setSupportMultiProcess(true).build()).isMainProcess(false).build();
        // Once the vendor supports multiple processes, the saved model's ids apply outside the
        // main process too.
        assertEquals(List.of(GROMORE + "s1", GROMORE + "s3"), InitializeManager.getInstance().getBannerIdsEntry().getIds());
    }

    @Test
    public void fetchEntrySplitsAtTheFirstSeparator() {
        // Only the first "~" splits the string, so "vendor~12~3" gives the vendor "vendor" and the
        // pos id "12~3".
        ADVendorEntry entry = PosIdUtils.fetchEntry("vendor~12~3");
        assertEquals("vendor", entry.getVendorType());
        assertEquals("12~3", entry.getPosId());
        // A string without the separator, or an empty one, gives null.
        assertNull(PosIdUtils.fetchEntry("no-separator"));
        assertNull(PosIdUtils.fetchEntry(""));
    }
}
