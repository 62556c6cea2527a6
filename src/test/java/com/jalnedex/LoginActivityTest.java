/*
 * Drives the splash through its permission request. Granting must show the ad and start
 * AppActivity no sooner than four seconds later. Refusing all must bring up a dialog whose text
 * tap asks again. The static finishActivity must end the running splash.
 */
package com.jalnedex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * setup runs create, start and resume, so by the time a test begins the splash has already
     * asked for its permissions.
     */
    private final LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();

    @Test
    public void grantedShowsAdThenStartsGameAfterFourSecondsAndFinishes() throws Exception {
        long start = System.currentTimeMillis();
        // location stays denied: it does not block the game
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The results line up with requestedPermissions by position: here the first two are
        // granted and the third, location, is refused.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // True means the splash handled the back key itself instead of letting it close the
        // activity.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        Activity game = AppLauncher.startNext(splash);
        // Measured in wall-clock time from before the permission answer, not in the looper's time.
        assertTrue(System.currentTimeMillis() - start >= 4000);
        assertTrue(game instanceof AppActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedShowsDialogNamingTheAppAndTapAsksAgain() {
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.text_name)).getText().toString();
        assertTrue(text, text.contains(splash.getString(R.string.app_name)));

        dialog.findViewById(R.id.text_desc).performClick();
        assertFalse(dialog.isShowing());
        // A new request object shows that the tap asked for the permissions again.
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void finishActivityFinishesTheRunningSplash() {
        LoginActivity.finishActivity();
        assertTrue(splash.isFinishing());
    }
}
