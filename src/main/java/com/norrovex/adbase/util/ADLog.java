/*
 * Static logging front that drops every message unless the toggle is on, all under one fixed tag.
 */
package com.norrovex.adbase.util;

import android.util.Log;

/**
 * The SDK's log; silent until setLogToggle(true).
 */
public class ADLog {

    private static final String TAG = "STARRY-AD";

    private static boolean sLogToggle = false;

    public static void setLogToggle(boolean toggle) {
        sLogToggle = toggle;
    }

    public static void v(String msg) {
        // The flag is read on each call, so toggling takes effect from the next message; callers
        // still build the message string even when logging is off.
        if (sLogToggle) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (sLogToggle) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (sLogToggle) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (sLogToggle) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (sLogToggle) Log.e(TAG, msg);
    }
}
