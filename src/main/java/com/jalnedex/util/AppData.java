/*
 * Keeps one eagerly built instance holding the app and device details that the login check sends.
 * initData must run before the stored fields are read: until then the strings are null and the
 * ints 0. Model, brand, OS level and OS release come from Build on each call instead, so they can
 * be read at any time.
 */
package com.jalnedex.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Single instance: the app's and device's data that the login check sends.
 */
public class AppData {
    private static final AppData instance = new AppData();

    private String appName;
    private int ver;
    private String did;
    private int ch;
    private int aid;
    private String mac;
    private String imsi;

    public static AppData getInstance() {
        return instance;
    }

    /**
     * Both the device id and the subscriber id come back empty when reading phone state is
     * refused, because each call catches the SecurityException. The MAC address comes from the
     * connection info of the application context's WifiManager.
     */
    public void initData(int appId, int platformId, Context context) {
        aid = appId;
        ch = platformId;
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        ver = AppUtil.getVersionCode(context);
        did = AppUtil.getImei(context);
        try {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            imsi = "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mac = wifi.getConnectionInfo().getMacAddress();
    }

    public String getAppName() {
        return appName;
    }

    public int getVer() {
        return ver;
    }

    public String getDid() {
        return did;
    }

    public int getCh() {
        return ch;
    }

    public int getAid() {
        return aid;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMac() {
        return mac;
    }

    public String getImsi() {
        return imsi;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public int getAver() {
        return Build.VERSION.SDK_INT;
    }

    public String getAvername() {
        return Build.VERSION.RELEASE;
    }
}
