/*
 * Stand-in for the Cocos2d-x engine, which no registry serves: only the members that the app
 * calls. It runs no game and no script engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        // Only stores the activity, unlike the engine's fuller init.
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
