/*
 * Holds the helpers that the run classes share. main starts a Robolectric test class through
 * JUnit, passing the command-line steps in a system property, and the test reads them back with
 * steps(). settle and pass drive the paused main looper, with real sleeps in between so background
 * threads can post their work. printStep keeps a static count of the log lines already printed, so
 * each call prints only the lines that are new, while describe and ads turn views into text.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * What the launcher and the example share: running under Robolectric from a main method, letting
 * time pass, and printing what happened.
 */
public final class Steps {

    /**
     * Only log lines with these tags are printed. Lines from Android and from other SDK parts are
     * skipped.
     */
    private static final List<String> PRINTED_TAGS = Arrays.asList("STARRY-AD", "RunJS", "AdExample");
    /**
     * Holds the index in ShadowLog's list of the first line not yet printed, shared by every step
     * in the JVM.
     */
    private static int printedLogs;

    private Steps() {
    }

    /**
     * Runs the Robolectric class, which reads the steps from steps().
     */
    public static void main(Class<?> runClass, String[] args) {
        // The steps travel through a system property because JUnitCore builds the test class
        // itself. They are joined with spaces here and split again in steps().
        System.setProperty("steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(runClass);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 when the run passed and 1 when it failed. System.exit also ends any
        // threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static String[] steps() {
        String steps = System.getProperty("steps", "").trim();
        // A blank property gives no steps, instead of the single empty step that "".split would
        // return.
        return steps.isEmpty() ? new String[0] : steps.split("\\s+");
    }

    /**
     * Lets background work (id selection, the helper's requests) finish and runs what it posts to
     * the main thread.
     */
    public static void settle() {
        // Twenty rounds of 25 ms give background threads about half a second in all. The main
        // looper is idled after each round, so work they post runs and can post more.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets millis pass on the main looper's clock.
     */
    public static void pass(long millis) {
        // Time moves in 500 ms slices with a settle after each, so timers due in between fire and
        // their work finishes. The total rounds up to a multiple of 500: 3500 takes 7 slices, 1200
        // takes 3 (1500 ms), and 0 takes none.
        for (long passed = 0; passed < millis; passed += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
    }

    /**
     * Prints the step's name, then the SDK's log lines, the script calls and the example's callbacks
     * since the last step.
     */
    public static void printStep(String step) {
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Math.min keeps the start of the sublist inside the list.
        for (ShadowLog.LogItem item : logs.subList(Math.min(printedLogs, logs.size()), logs.size())) {
            if (PRINTED_TAGS.contains(item.tag)) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
        printedLogs = logs.size();
    }

    /**
     * Whether the view shows, and the ads that it holds, each with its size where one is set.
     */
    public static String describe(View view) {
        // Only VISIBLE counts as shown. INVISIBLE and GONE both print "hidden".
        return (view.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ads(view);
    }

    public static String ads(View view) {
        StringBuilder ads = new StringBuilder();
        // A TextView counts as one ad and prints its text. A ViewGroup is searched depth-first,
        // and any other view adds nothing.
        if (view instanceof TextView) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            ads.append(" [").append(((TextView) view).getText());
            // A size is added only when both values are positive, so MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2) print none. For example, a TextView with the text "AD x" and
            // params of 728 by 90 prints " [AD x 728x90]".
            if (params != null && params.width > 0 && params.height > 0) {
                ads.append(' ').append(params.width).append('x').append(params.height);
            }
            ads.append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ads.append(ads(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ads.toString();
    }
}
