/*
 * Runs the login that AppActivity starts, against a local server. A granted answer must set
 * AD_FLAG, MODULE_FLAG and AD_RANDOM_RATE from its ad, md and adr values and store the rate. A
 * refused code, an HTTP error, an answer lacking md, or a cancelled sign-in must leave all three
 * as they were.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoginUtilTest {
    @Test
    public void loginAgainstTheServerSetsFlagsAndStoresTheRate() throws Exception {
        // The flags ac, wp, dp, ad, md and adr answer 1, 1, 1, 3, 4 and 55, which the asserts
        // below look for.
        GameServer server = new GameServer(0, 1, 1, 1, 3, 4, 55);
        Common.SERVER_ADDR = "http://localhost:" + server.getPort();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            AppLauncher.idleUntil(AppLauncher::loginCameBack);
            assertEquals(3, Common.AD_FLAG);
            assertEquals(4, Common.MODULE_FLAG);
            assertEquals(55, Common.AD_RANDOM_RATE);
            assertEquals(55, AppHandler.getLocalAdRandomRate(RuntimeEnvironment.getApplication()));
            Map<String, String> form = server.requests.poll(5, TimeUnit.SECONDS);
            assertEquals("1", form.get("sd"));
            assertEquals(String.valueOf(Common.APP_ID), form.get("aid"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedLoginsLeaveTheFlags() throws Exception {
        String granted = "{\"resultCode\":1001,\"resultMsg\":{\"ac\":1,\"wp\":1,\"dp\":1,\"ad\":3,\"md\":4,\"adr\":55}}";
        String[][] replies = {
            {"200", granted.replace("1001", "1002")},
            {"500", granted},
            {"200", granted.replace(",\"md\":4", "")},
        };
        // Status and body of the current reply, shared with the server's handler thread; the loop
        // copies each case in before its login.
        String[] reply = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply[1].getBytes();
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Common.SERVER_ADDR = "http://localhost:" + server.getAddress().getPort();
        // These are values that no reply carries, so any write to the flags would show.
        Common.AD_FLAG = 7;
        Common.MODULE_FLAG = 8;
        Common.AD_RANDOM_RATE = 9;
        try {
            for (String[] r : replies) {
                System.arraycopy(r, 0, reply, 0, 2);
                // Clearing the log keeps loginCameBack from seeing the previous round's answer.
                ShadowLog.clear();
                Robolectric.buildActivity(AppActivity.class).setup();
                AppLauncher.idleUntil(AppLauncher::loginCameBack);
                assertFlagsLeft(r[1]);
            }
            // A nonzero code makes MiCommplatform.miLogin answer with that code and no account.
            // Its callback runs inside setup, so the flags can be checked without waiting.
            MiCommplatform.loginCode = -12;
            Robolectric.buildActivity(AppActivity.class).setup();
            assertFlagsLeft("cancelled");
        } finally {
            // loginCode is static, so it is reset here for the tests that follow.
            MiCommplatform.loginCode = 0;
            server.stop(0);
        }
    }

    private static void assertFlagsLeft(String reply) {
        assertEquals(reply, 7, Common.AD_FLAG);
        assertEquals(reply, 8, Common.MODULE_FLAG);
        assertEquals(reply, 9, Common.AD_RANDOM_RATE);
    }
}
