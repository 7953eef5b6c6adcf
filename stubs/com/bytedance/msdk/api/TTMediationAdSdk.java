/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TTMediationAdSdk {
    private static volatile TTAdConfig sConfig;
    private static final Set<String> NO_FILL_IDS = ConcurrentHashMap.newKeySet();

    /**
     * Keeps the config; loads before it fail.
     */
    public static void initialize(Context context, TTAdConfig config) {
        // Only stores config here; the real call starts the SDK and its networks.
        sConfig = config;
    }

    public static void initUnityForBanner(Activity activity) {
    }

    public static String getSdkVersion() {
        // A fixed value here; the real call gives the SDK's version.
        return "stand-in";
    }

    /**
     * Stand-in only, for a test's or the example's own call: loads of these ids answer no fill.
     */
    public static void setNoFillIds(String... ids) {
        NO_FILL_IDS.clear();
        NO_FILL_IDS.addAll(Arrays.asList(ids));
    }

    /**
     * The error a load of this id meets, or null when it fills.
     */
    public static AdError loadError(String adUnitId) {
        if (sConfig == null) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "sdk not initialized");
        }
        return NO_FILL_IDS.contains(adUnitId) ? new AdError(AdError.ERROR_CODE_NO_FILL, "no fill") : null;
    }
}
