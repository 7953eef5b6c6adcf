/*
 * Puts the ad SDK into a known state before each test and drives Robolectric's main looper
 * afterwards. reset() starts one HelperServer on a free port, keeps it for the whole run and
 * points the ServerUrl meta-data at it, while it and resetInitializeManager undo singleton state
 * left by earlier tests. gromore() and sdk() build a vendor and an SDK setup that share CHANNEL.
 * await, pass and idle mix real sleeps, for work on other threads, with looper runs, and
 * awaitRequest polls the server's requests through await.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.norrovex.ad.gromore.GromoreLoaderImpl;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.type.ADStrategy;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import helperserver.HelperServer;

/**
 * What the tests share: the helper's server replacement on a free port, the SDK set up as a
 * caller does, and waiting for the app's background work.
 */
public final class TestSupport {

    /**
     * Also the only key ids() puts in its map, so a vendor from gromore() has ids for exactly the
     * channel sdk() sets.
     */
    public static final String CHANNEL = "test";
    /**
     * Started by the first reset and reused by every later test; awaitRequest reads it, so it
     * throws NullPointerException if reset has never run.
     */
    private static HelperServer server;

    private TestSupport() {
    }

    /**
     * A fresh start for each test: the server replacement, which the manifest's setting is
     * pointed at, no no-fill ids, and an ADLoader that takes the registry of the next init.
     */
    public static HelperServer reset() throws Exception {
        if (server == null) {
            // Port 0 asks for any free port; server.port() later gives the one bound.
            server = HelperServer.start(0);
        }
        server.requests.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Edits the meta-data Robolectric holds for the app's own package, so the URL follows the
        // port chosen at run time.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.norrovex.ad.helper.ServerUrl", "http://localhost:" + server.port());
        // With no arguments this empties the no-fill set, so every load after init fills until a
        // test names ids again.
        TTMediationAdSdk.setNoFillIds();
        // ADLoader is a singleton that outlives each test, so its fields are cleared by name; a
        // renamed field makes this throw NoSuchFieldException.
        for (String field : new String[]{"loaderRegistry", "preloadDialogLoader", "preloadOfferWallLoader"}) {
            set(ADLoader.getInstance(), field, null);
        }
        return server;
    }

    /**
     * Makes InitializeManager new, as before the SDK's first init.
     */
    public static void resetInitializeManager() throws Exception {
        Field instance = InitializeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Searches only the object's runtime class, so a field declared in a superclass is not found
     * and NoSuchFieldException is thrown.
     */
    private static void set(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    /**
     * The GroMore vendor with banner size 600x150, dialog size 500x300, and ids TYPE-N for the
     * test channel, N from 1 to count.
     */
    public static ADVendorBuilder.Builder gromore(int count) {
        return ADVendorBuilder.builder()
                .setAppId("test-app")
                .setAdVendorClassName(GromoreLoaderImpl.class.getName())
                .setBannerWH(600, 150)
                .setDialogWH(500, 300)
                .setChannelSplashIds(ids("splash", count))
                .setChannelBannerIds(ids("banner", count))
                .setChannelVideoIds(ids("video", count))
                .setChannelInsertScreenIds(ids("insertScreen", count))
                .setChannelInsertPopIds(ids("insertPop", count))
                .setChannelDialogIds(ids("dialog", count))
                .setChannelOfferWallIds(ids("offerWall", count));
    }

    /**
     * For example ids("banner", 2) gives {"test": ["banner-1", "banner-2"]}; a count of 0 gives an
     * empty array and a negative one throws NegativeArraySizeException.
     */
    public static HashMap<String, String[]> ids(String type, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = type + "-" + (i + 1);
        }
        HashMap<String, String[]> channelIds = new HashMap<>();
        channelIds.put(CHANNEL, ids);
        return channelIds;
    }

    /**
     * The SDK as a caller sets it up, in the main process, with "gromore" in the vendor map.
     */
    public static ADSDKBuilder.Builder sdk(Activity activity, ADStrategy strategy, IVendor... vendors) {
        HashMap<String, String> vendorMap = new HashMap<>();
        vendorMap.put("gromore", GromoreLoaderImpl.class.getName());
        return new ADSDKBuilder.Builder()
                .with(activity.getApplication())
                .withActivity(activity)
                .isDebug(true)
                .isMainProcess(true)
                .withAppName("test")
                .setApkChannel(CHANNEL)
                .setADVendorsOrder(vendors)
                .setVendorImplMapping(vendorMap)
                .setADStrategy(strategy);
    }

    /**
     * Runs the main looper, as background work posts to it, until condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // At most 250 rounds of a 20 ms sleep and a looper run, about 5 s of real time; a
        // condition already true returns without idling.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Lets millis pass on the main looper's clock, as a shown ad plays.
     */
    public static void pass(long millis) {
        // Steps of 500 ms, rounded up: pass(3000) makes six steps, enough for a task delayed by
        // TTLoadBase.PLAY_MILLIS, while pass(1200) advances 1500 ms.
        for (long passed = 0; passed < millis; passed += 500) {
            // The real sleep comes first so work on other threads has posted its tasks before the
            // clock moves.
            idle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        idle(20);
    }

    /**
     * Waits real time for background work, running what it posts to the main looper.
     */
    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs only tasks already due; delayed ones wait for pass() to move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the server replacement to get a request with this path whose text holds every
     * part, and returns it.
     */
    public static String awaitRequest(String path, String... parts) {
        // A one-element array carries the match out of the lambda, which cannot assign a local.
        String[] found = new String[1];
        await(() -> {
            for (String request : server.requests) {
                // The path must be followed by a space, so a path of /ad does not match POST
                // /ad/show; with no parts any POST to the path matches.
                boolean all = request.startsWith("POST " + path + " ");
                for (String part : parts) {
                    all &= request.contains(part);
                }
                if (all) {
                    // The first match in arrival order wins, even when later requests also match.
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
