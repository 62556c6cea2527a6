/*
 * Reads the version code and the device id, each falling back to a value instead of throwing.
 */
package com.jalnedex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtil {
    public static int getVersionCode(Context context) {
        try {
            // If the package manager does not know this app's own package name, the result is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Empty when the device refuses it. */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
