/*
 * Shows a splash screen that checks runtime permissions, loads a splash ad into a container and
 * then hands off to AppActivity. On API 23 and above, onCreate goes through
 * checkAndRequestPermission, and onRequestPermissionsResult either continues to fetchSplashAD or
 * shows a blocking dialog that asks again; older versions fetch at once. fetchSplashAD starts a
 * timer thread that launches the game after four seconds whatever the ad does, so the ad listener
 * only logs. The static sharedInstance lets other code close the splash through finishActivity,
 * and the back key is swallowed while the ad container is visible.
 */
package com.jalnedex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.common.pojo.AdType;
import com.jalnedex.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity {
    private static final String TAG = "LoginSplash";
    private ViewGroup mContainer;
    private IAdWorker mWorker;

    private static final int REQUEST_PERMISSIONS_CODE = 0x5F;
    /**
     * Holds the most recently created splash; finishActivity does nothing while it is still null.
     */
    public static LoginActivity sharedInstance;
    public static void finishActivity(){
        if(sharedInstance != null){
            sharedInstance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedInstance = this;
        setContentView(R.layout.splash_layout);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //初始化界面控件
        mContainer = findViewById(R.id.splash_ad_container);
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this,mContainer);
        }
    }
    /**
     * Collects each of the three permissions not yet granted. With none missing, the ad loads at
     * once; otherwise the system prompt asks for only the missing ones, and its answer arrives in
     * onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {//初始化广告
            fetchSplashAD(this,mContainer);
        } else {
            // 请求权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only phone state and storage count as necessary here, so a denied location
            // permission still lets the splash proceed.
            if (hasNecessaryPMSGranted()) {
                fetchSplashAD(this,mContainer);
            } else {
                // The dialog cannot be cancelled by back or an outside touch. The only way forward
                // is tapping text_desc, which closes it and runs the permission check again, so a
                // user who keeps refusing stays on this screen.
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);


                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                View pmsView = inflater.inflate(R.layout.pms_layout, null);

                int width = LayoutParams.WRAP_CONTENT;

                // Height is 20% of the display height in integer math; for example, 1920 px gives
                // 1920 * 20 / 100 = 384 px.
                int height = getWindowManager().getDefaultDisplay().getHeight() * 20 / 100;

                dialog.setContentView(pmsView, new LayoutParams(width, height));


                TextView textPMS = dialog.findViewById(R.id.text_name);
                textPMS.setText("为了保证您正常，安全的使用" + AppData.getInstance().getAppName() + "，请允许我们获取您的电话权限，存储空间权限。拒绝授权将无法使用" + AppData.getInstance().getAppName());

                TextView textDesc = dialog.findViewById(R.id.text_desc);
                textDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        checkAndRequestPermission();
                    }
                });
                dialog.show();
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {

        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

    }

    private void fetchSplashAD(Activity activity, ViewGroup container) {
        // The timer thread does not depend on the ad. After 4000 ms it starts AppActivity and
        // finishes the splash whether the ad is showing, failed or never loaded. An interrupt only
        // cuts the wait short.
        new Thread(){
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent gameActivity = new Intent(LoginActivity.this, AppActivity.class);
                LoginActivity.this.startActivity(gameActivity);
                LoginActivity.this.finish();
            };
        }.start();
        try{
            mWorker = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.d("LoginSplash", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.d("LoginSplash", "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.d("LoginSplash", "onAdDismissed");
                }


                @Override
                public void onAdFailed(String message) {
                    Log.e("LoginSplash", "ad fail message : " + message);

                }




                @Override
                public void onAdLoaded(int size) {
                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_SPLASH);


            mWorker.loadAndShow("YOUR_SPLASH_POSITION_ID");
        } catch (Exception e) {
            e.printStackTrace();
            // Hiding the container when creating or loading the worker throws also stops
            // dispatchKeyEvent from swallowing the back key.
            mContainer.setVisibility(View.GONE);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent's onPause here and onResume below are paired, so the analytics session
        // follows this screen's visibility.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 不想让用户传播KEYCODE_BACK这个键到父类中
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE) {
            // Consuming the event keeps back from closing the splash while the ad area is showing;
            // once the container is GONE, the key reaches the default handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    protected void onDestroy() {
        // Any exception from destroying or recycling the worker is discarded, including the case
        // where fetchSplashAD never ran and mWorker is still null.
        try {
            super.onDestroy();
            mWorker.recycle();
        } catch (Exception e) {
        }
    }

}
