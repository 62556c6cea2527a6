/*
 * Starts a payment from a thread other than the main one. Checks what MiCommplatform is asked to
 * bill and how its unpaid answer is logged.
 */
package com.jalnedex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    @Test
    public void payFromTheGameReachesBillingInYuanAndUnpaidIsLoggedAsFailure() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Thread game = new Thread(() -> PlatformSDK.payPlatform("order-1", "Gold", "params", 650, 3));
        game.start();
        game.join();
        AppLauncher.idleUntil(() -> logged("MiCommplatform", "miUniPay"));
        // 650 goes in and amount=6 comes out: whole yuan, with the 50 left over dropped.
        assertTrue(logged("MiCommplatform", "miUniPay cpOrderId=order-1 cpUserInfo=" + Common.APP_ID + " amount=6"));
        // -18003 is MiCommplatform's default payCode, and the pay callback must log it as a
        // failure.
        assertTrue(logged("pay", "pay fail:-18003"));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text));
    }
}
