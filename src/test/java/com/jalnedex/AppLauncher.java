package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would, with Robolectric as its host: the application named in the
 * manifest, then the launcher activity, a user who allows what it asks, and the activity it starts.
 * Not a test (surefire's default run leaves it out): mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
        allowPermissions(splash);
        startNext(splash);
        idleUntil(() -> loginCameBack());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        System.out.println("Common: AD_FLAG=" + Common.AD_FLAG + " MODULE_FLAG=" + Common.MODULE_FLAG
                + " AD_RANDOM_RATE=" + Common.AD_RANDOM_RATE + " AD_USER_FLAG=" + Common.AD_USER_FLAG);
    }

    /** The user allows all that the activity asked for last. */
    static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /**
     * Runs the main looper until the activity starts another of the app's, then creates and resumes
     * that one; requests to the system, such as for permissions, are passed over.
     */
    static Activity startNext(Activity activity) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Whether the login check's answer has been handled. */
    static boolean loginCameBack() {
        return ShadowLog.getLogsForTag("login").stream().anyMatch(item -> item.msg.startsWith("Login  "));
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
