package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/** Stand-in for the Mimo ad SDK's worker factory: its workers serve no ad and say so. */
public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Activity activity, ViewGroup container, final MimoAdListener listener, final AdType type) throws Exception {
        return new IAdWorker() {
            @Override
            public void loadAndShow(String positionId) {
                listener.onAdFailed("stand-in serves no " + type + " ad for " + positionId);
            }

            @Override
            public void recycle() {
            }
        };
    }
}
