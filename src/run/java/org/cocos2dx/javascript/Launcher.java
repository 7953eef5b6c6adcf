/*
 * Runs a scripted session of the app under Robolectric and prints what the screen holds after each
 * step. main passes this class and its arguments to Steps.main, which runs launch as a JUnit test,
 * and launch reads the same steps back through Steps.steps(). Each step taps a layout button,
 * rebuilds the activity, moves the looper clock, or calls a static ADActivity method by
 * reflection. show then settles pending work and prints the new log lines and each container's
 * ads. The controller variable is replaced on relaunch, so every later step and print uses the new
 * activity.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import run.Steps;

/**
 * Starts App and AppActivity under Robolectric as Android does, with READ_PHONE_STATE granted,
 * then carries out the steps on its command line in order, printing after each what is on screen,
 * the script calls the app made through RunJS and the SDK's log lines:
 * <pre>
 *   btnSplash btnVideo btnBanner btnCloseBanner btnInteraction   a tap on one of layout_ad's buttons
 *   showSplash showBannerAd closeBannerAd showVideoAd showInteractionAd
 *   auth:KEY complete:NAME feedbackEvent:MESSAGE,CONTACT           the game script's calls ("auth:" for no key)
 *   relaunch                                                       the activity is closed and started again
 *   wait[:MILLIS]                                                  time passes, 3500 ms unless given
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Steps.main(Launcher.class, args);
    }

    @Test
    public void launch() throws Exception {
        // The permission is granted before setup, so the first start already finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        show("launch", controller.get());
        for (String step : Steps.steps()) {
            // The limit of 2 keeps any further colons inside the argument part: "wait:2000" gives
            // the name "wait" and the arguments ["2000"], and "relaunch" gives no arguments.
            String[] parts = step.split(":", 2);
            String name = parts[0];
            // A limit of -1 keeps trailing empty strings, so "auth:" yields one empty argument and
            // "feedbackEvent:hi," yields two.
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            // The step name itself is the button's resource id name in layout_ad.
            if (name.startsWith("btn")) {
                controller.get().findViewById(id(controller.get(), name)).performClick();
            } else if (name.equals("relaunch")) {
                // The old activity goes through pause, stop and destroy before the new one is
                // built, so its lifecycle code runs as it would on a real relaunch.
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(AppActivity.class).setup();
            } else if (name.equals("wait")) {
                Steps.pass(args.length > 0 ? Long.parseLong(args[0]) : 3500);
            } else {
                // Any other name must be a public static ADActivity method with one String
                // parameter per argument. An unknown name or a wrong count throws
                // NoSuchMethodException and fails the run.
                Class<?>[] types = new Class<?>[args.length];
                Arrays.fill(types, String.class);
                ADActivity.class.getMethod(name, types).invoke(null, (Object[]) args);
            }
            show(step, controller.get());
        }
    }

    /**
     * Views are found by name at run time because the steps only carry names.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void show(String step, Activity activity) {
        // Settling first lets background work post its results before anything is printed.
        Steps.settle();
        Steps.printStep(step);
        for (String name : new String[]{"flSplash", "rlBanner", "rlScreenAd"}) {
            System.out.println("   " + name + ": " + Steps.describe(activity.findViewById(id(activity, name))));
        }
        // Full-screen ads show over the game, beside layout_ad.
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder over = new StringBuilder();
        // Child 0 is the activity's own layout, so the loop starts at 1 and prints only the views
        // added over it.
        for (int i = 1; i < content.getChildCount(); i++) {
            over.append(Steps.ads(content.getChildAt(i)));
        }
        System.out.println("   over the game:" + (over.length() == 0 ? " nothing" : over));
    }
}
