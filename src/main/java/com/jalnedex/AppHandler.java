package com.jalnedex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad rate from the last login for the next start.
 */
public class AppHandler {
    private static final String PREFS_NAME = "app_handler";
    private static final String KEY_AD_RANDOM_RATE = "ad_random_rate";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 when nothing is stored. */
    public static int getLocalAdRandomRate(Context context) {
        return prefs(context).getInt(KEY_AD_RANDOM_RATE, 0);
    }

    public static void setLocalAdRandomRate(Context context, int rate) {
        prefs(context).edit().putInt(KEY_AD_RANDOM_RATE, rate).apply();
    }
}
