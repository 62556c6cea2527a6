package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the Mi game SDK's sign-in and billing service, which cannot be had here: sign-in
 * answers success with a stand-in account, billing answers unpaid. Only a test's own call may set
 * other answers through loginCode and payCode.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** Unpaid: the SDK's code for a failed purchase. */
    public static final int PAY_FAILED = -18003;

    public static int loginCode = 0;
    public static int payCode = PAY_FAILED;

    private static final MiCommplatform instance = new MiCommplatform();
    private static MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo info) {
        appInfo = info;
        Log.i(TAG, "Init " + info);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin " + appInfo + " answers " + loginCode);
        listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo(1L, UUID.randomUUID().toString()) : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " answers " + payCode);
        listener.finishPayProcess(payCode);
    }
}
