/*
 * Launches the app with no backend running, then checks that the splash picture is visible and
 * that the failed version check ends in a dialog whose first text starts with the busy-network
 * message.
 */
package com.ralnoto.android.linghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherShowsSplashAndItsErrorWithNoServer() throws Exception {
        AppRunner.stopServer();
        AppRunner runner = new AppRunner();
        runner.launch();
        assertTrue(runner.current instanceof SplashActivity);
        assertNotNull(runner.current.findViewById(R.id.iv_Splash));
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.iv_Splash).getVisibility());
        // Nothing listens at the base URL here, so the version check fails into the splash's dialog.
        assertTrue(runner.runUntil(30000, r -> r.dialog() != null));
        // The whole list of texts is the failure message, so a wrong dialog shows what it said.
        assertTrue(runner.texts().toString(), runner.texts().get(0).startsWith("網絡繁忙"));
    }
}
