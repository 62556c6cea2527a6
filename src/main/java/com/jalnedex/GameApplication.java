/*
 * Initializes the app's SDKs and ad settings at startup, and turns any uncaught exception into a
 * crash report sent over HTTP followed by a forced process exit. onCreate first stores the
 * instance in two static fields. It then runs the rest of its setup only when isMainProcess finds
 * the current pid under the package's own process name. The ad random rate that the login flow
 * persists is read back here, so a positive stored value overrides Common.AD_RANDOM_RATE before
 * any login response arrives.
 */
package com.jalnedex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameApplication extends Application implements Thread.UncaughtExceptionHandler {
    private static Application                       sInstance;
    private static final String TAG = "GameApplication";
    /**
     * Scans the running processes for an entry whose pid equals this one and whose name equals the
     * package name, ignoring case. It stops at the first match and returns false when none
     * matches, for example in a process whose name has a ':' suffix.
     */
    private  boolean isMainProcess(Context context){

        String pkgName = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        boolean bResult = false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            Log.i("isProcessExsit", "GameApplication onCreate pid:" + info.pid  + " process:" + info.processName);
            if (info.pid == pid && info.processName.equalsIgnoreCase(pkgName)) {
                bResult = true;
                break;
            }
        }
        return bResult ;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        cxt = this;
        if(isMainProcess(this)) {
            // Installed only in the main process; after this, an uncaught exception on any of its
            // threads goes to uncaughtException below.
            Thread.setDefaultUncaughtExceptionHandler(this);
            MiAppInfo appInfo = new MiAppInfo();

            appInfo.setAppId("YOUR_MI_APP_ID");
            appInfo.setAppKey("YOUR_MI_APP_KEY");
            MiCommplatform.Init(this, appInfo);
            MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Log.i("GameApplication", "MimoSdk init Success");
            }
            @Override
            public void onSdkInitFailed() {
                Log.i("GameApplication", "MimoSdk init Failed");
            }
        });
            UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"");

            AppData.getInstance().initData(Common.APP_ID, Common.PLAFORM_ID, this);//初始化一些数据
            // A stored rate of zero or less leaves Common's defaults as they are; a positive one
            // replaces AD_RANDOM_RATE and recomputes the user flag from it.
            int adRandomRate = AppHandler.getLocalAdRandomRate(this);
            if( adRandomRate > 0 ){
                Log.d(TAG,"getLocalAdRandomRate:" + adRandomRate);
                Common.AD_RANDOM_RATE = adRandomRate;
                Common.initAdUserFlag();
            }
            Log.e(TAG,"##GameApplication init");
        }
    }

    private static Context cxt;
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // The report is built and posted on a fresh thread, so the network call does not run on
        // the crashing thread, which may be the main thread. Any failure while building or sending
        // it is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("EXCEPITON_HANDLER","currentThread:" + Thread.currentThread() + "---thread:" + thread.getId() + "---ex:" + ex.toString());

                try {

                    int platform = Common.PLAFORM_ID;
                    int ver = AppUtil.getVersionCode(cxt);
                    String imei = AppUtil.getImei(cxt);
                    String model = Build.MODEL;

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("platform", "" + platform));
                    params.add(new BasicNameValuePair("ver", "" + ver));
                    params.add(new BasicNameValuePair("imei", imei));
                    params.add(new BasicNameValuePair("model", model));
                    params.add(new BasicNameValuePair("dataType", "2"));
                    // Carries only ex.toString(), that is the exception class and message, not the
                    // stack trace.
                    params.add(new BasicNameValuePair("data", ex.toString()));

                    NetUtil.getHttpRespByPost(Common.getExceptionAddr(), params);
                }catch (Exception e){e.printStackTrace();}

            }
        }).start();
        // The crashing thread waits a fixed 2000 ms to give the report thread time to send, then
        // kills its own process whether or not sending finished.
        SystemClock.sleep(2000);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Application getContext() {
        return sInstance;
    }
}
