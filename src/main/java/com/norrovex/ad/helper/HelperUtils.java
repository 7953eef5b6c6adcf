/*
 * Stateless static helper; its one lookup asks PackageManager for this package's own info with no
 * flags.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class HelperUtils {

    /**
     * The app's version name from its manifest, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
