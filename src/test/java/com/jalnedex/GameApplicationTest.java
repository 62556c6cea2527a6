/*
 * Checks the application's start and crash path. The application must be the default handler for
 * uncaught exceptions and must read the stored ad rate into Common. On a crash it must post a
 * report to the exception address before its process is killed.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startInstallsCrashHandlerAndAppliesStoredAdRate() {
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        AppHandler.setLocalAdRandomRate(app, 40);
        // onCreate is run a second time after storing 40, so that this start reads the 40 just
        // stored.
        app.onCreate();
        assertEquals(40, Common.AD_RANDOM_RATE);
    }

    @Test
    public void uncaughtExceptionIsReportedThenKillsTheProcess() throws Exception {
        // Port 0 lets the system pick a free port; the six flags only matter to the login check.
        GameServer server = new GameServer(0, 1, 1, 1, 1, 1, 1);
        Common.SERVER_ADDR = "http://localhost:" + server.getPort();
        try {
            app.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            Map<String, String> report = server.requests.poll(5, TimeUnit.SECONDS);
            assertEquals("2", report.get("dataType"));
            assertEquals("java.lang.IllegalStateException: boom", report.get("data"));
            assertEquals("1", report.get("ver"));
            assertEquals(Build.MODEL, report.get("model"));
            // ShadowProcess records the kill of this pid instead of ending the JVM that runs the
            // test.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            server.stop();
        }
    }
}
