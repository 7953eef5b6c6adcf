/*
 * checkPermission and onRequestPermissionsResult work as a pair through one static pending action:
 * the first runs the action at once or stores it and asks the system, and the second, reached
 * through AppActivity, takes the stored action and runs it when every permission was granted.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once the app holds the permissions it needs, which the manifest declares; any
 * that it lacks are asked for first, and while one is refused the action doesn't run.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds at most one action; a second checkPermission before the answer replaces the first,
     * which then never runs.
     */
    private static Runnable sPendingAction;

    public static void checkPermission(Activity activity, Runnable action) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.run();
            return;
        }
        sPendingAction = action;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The answer to checkPermission's request: the waiting action runs only when every
     * permission was granted.
     */
    static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Runnable action = sPendingAction;
        // Cleared before the results are checked, so a refused or cancelled request drops the
        // action and a later answer can't run it twice.
        sPendingAction = null;
        if (action == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        action.run();
    }
}
