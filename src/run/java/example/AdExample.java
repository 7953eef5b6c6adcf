/*
 * Drives the ad SDK end to end under Robolectric: run builds an activity with a container,
 * configures one vendor and the stratified strategy, then executes each step from Steps.steps.
 * After every step it settles pending work and prints the step and the container's ads. Printer
 * prints the callbacks and remembers the last entry for the recycle step; main hands the class and
 * arguments to Steps.
 */
package example;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.google.gson.Gson;
import com.norrovex.ad.gromore.GromoreLoaderImpl;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import run.Steps;

/**
 * The ad SDK's example: a caller that sets the SDK up for the GroMore vendor, with two ids of every
 * ad type (TYPE-1 and TYPE-2, e.g. banner-1), then makes the calls its command line names, in
 * order, and prints every callback:
 * <pre>
 *   nofill:ID,ID...        the GroMore stand-in answers no fill for these ids
 *   load:TYPE async:TYPE   ADLoader.loadAD / loadADAsync of an ADType; load:PRELOAD_DIALOG then load:RENDER_DIALOG
 *   recycle                ADLoader.recycleAD of the last ad shown
 *   stratified:JSON        ADLoader.setStratifiedStrategy with the model as JSON, without spaces
 *   wait[:MILLIS]          time passes, 3500 ms unless given
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * Key names for the per-type id maps; the same names pick each map for the vendor builder
     * below.
     */
    private static final String[] TYPES = {"splash", "banner", "video", "insertScreen", "insertPop", "dialog", "offerWall"};

    /**
     * Written by Printer.onSuccess with an entry, so a recycle step before any such success passes
     * null to recycleAD.
     */
    private ADEntry lastEntry;

    public static void main(String[] args) {
        Steps.main(AdExample.class, args);
    }

    @Test
    public void run() {
        // setup drives the activity through create, start and resume, so it can serve as the SDK's
        // activity and its content view can hold ads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        HashMap<String, HashMap<String, String[]>> ids = new HashMap<>();
        for (String type : TYPES) {
            HashMap<String, String[]> channelIds = new HashMap<>();
            // The map key is the channel name, the same "example" passed to setApkChannel.
            channelIds.put("example", new String[]{type + "-1", type + "-2"});
            ids.put(type, channelIds);
        }
        // A single vendor: its loader class is GromoreLoaderImpl, the banner and dialog sizes are
        // fixed here, and every channel id map comes from the loop above.
        IVendor gromore = ADVendorBuilder.builder()
                .setAppId("example-app")
                .setAdVendorClassName(GromoreLoaderImpl.class.getName())
                .setBannerWH(600, 150)
                .setDialogWH(500, 300)
                .setChannelSplashIds(ids.get("splash"))
                .setChannelBannerIds(ids.get("banner"))
                .setChannelVideoIds(ids.get("video"))
                .setChannelInsertScreenIds(ids.get("insertScreen"))
                .setChannelInsertPopIds(ids.get("insertPop"))
                .setChannelDialogIds(ids.get("dialog"))
                .setChannelOfferWallIds(ids.get("offerWall"))
                .build();
        // The stratified model's adType names a vendor through this map.
        HashMap<String, String> vendors = new HashMap<>();
        vendors.put("gromore", GromoreLoaderImpl.class.getName());
        // Debug and main-process flags are on, and the vendor order array holds only the one
        // vendor built above.
        new ADSDKBuilder.Builder()
                .with(activity.getApplication())
                .withActivity(activity)
                .isDebug(true)
                .withAppName("example")
                .setApkChannel("example")
                .setADVendorsOrder(new IVendor[]{gromore})
                .setVendorImplMapping(vendors)
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .isMainProcess(true)
                .build();
        Steps.settle();
        Steps.printStep("set up");

        for (String step : Steps.steps()) {
            // A limit of 2 keeps any later colons in the argument, which a stratified step's JSON
            // needs: "stratified:{"a":1}" splits into "stratified" and {"a":1}. A step without a
            // colon gets an empty argument.
            String[] parts = step.split(":", 2);
            String argument = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "nofill":
                    TTMediationAdSdk.setNoFillIds(argument.split(","));
                    break;
                case "load":
                case "async":
                    // ADType.valueOf needs the exact constant name and throws
                    // IllegalArgumentException otherwise; every type gets the same container and
                    // the BANNER_320_50 size.
                    AdParamsBuilder params = AdParamsBuilder.createAdType(activity, ADType.valueOf(argument))
                            .setContainer(container)
                            .setADSize(AdParamsBuilder.ADTemplateSize.BANNER_320_50);
                    // Both branches get a fresh Printer named after the type argument, so each
                    // printed line shows which load it belongs to.
                    if (parts[0].equals("load")) {
                        ADLoader.getInstance().loadAD(params, new Printer(argument));
                    } else {
                        ADLoader.getInstance().loadADAsync(params, new Printer(argument));
                    }
                    break;
                case "recycle":
                    ADLoader.getInstance().recycleAD(lastEntry);
                    break;
                case "stratified":
                    // Gson parses the argument straight into ADStratifiedModel; malformed JSON
                    // throws and ends the run.
                    ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(argument, ADStratifiedModel.class));
                    break;
                case "wait":
                    // A non-numeric argument makes Long.parseLong throw NumberFormatException,
                    // ending the run.
                    Steps.pass(argument.isEmpty() ? 3500 : Long.parseLong(argument));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            Steps.settle();
            Steps.printStep(step);
            System.out.println("   container:" + Steps.ads(container));
        }
    }

    /**
     * Prints every callback of one load.
     */
    private class Printer implements ADSplashCallback, ADBannerCallback, ADVideoCallback, ADInsertCallback {
        private final String type;

        Printer(String type) {
            this.type = type;
        }

        private void print(String callback) {
            Log.i("AdExample", type + " callback " + callback);
        }

        /**
         * One onError serves all four callback interfaces, since they declare the same signature.
         */
        @Override
        public void onError(int code, String message) {
            print("onError(" + code + ", " + message + ")");
        }

        /**
         * The onSuccess overloads are told apart by their parameters, so one Printer fits any ad
         * type's callback.
         */
        @Override
        public void onSuccess() {
            print("onSuccess()");
        }

        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            // As an inner class, Printer writes the enclosing AdExample's field, so recycle always
            // takes the entry of the latest such success across all loads.
            lastEntry = entry;
            print("onSuccess(" + entry.getVendorType() + ", " + width + ", " + height + ")");
        }

        @Override
        public void onSuccess(boolean success) {
            print("onSuccess(" + success + ")");
        }

        @Override
        public void onSuccess(String vendorType) {
            print("onSuccess(" + vendorType + ")");
        }

        @Override
        public void printLog(LogEntry logEntry) {
            // Only the requested position id is printed; getPlatformId is left out.
            print("printLog(" + logEntry.logKey + ", adid " + logEntry.getPosId() + ", error " + logEntry.code + " " + logEntry.msg + ")");
        }
    }
}
