package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

/** Stand-in for the Mimo ad SDK, which cannot be had here: it inits and serves no ad. */
public class MimoSdk {
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        listener.onSdkInitSuccess();
    }
}
