package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity, started by the splash: sets up pay and signs in.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PlatformSDK(this);
        PlatformLoginUtil.getInstance().login(this);
    }
}
