/*
 * Starts the local server, launches the app from its launcher activity and lets it run for the
 * time set by the app.seconds system property. It then prints the current activity, whether a
 * dialog shows and the screen's texts, and saves a picture.
 */
package com.ralnoto.android.linghua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Pstart): the stand-in server, then the app from its
 * launcher activity. It prints the screen the app reaches and saves its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        try {
            AppRunner runner = new AppRunner();
            runner.launch();
            // The condition never holds, so the app runs for the whole period. With app.seconds
            // unset this is 10 × 1000 = 10000 ms.
            runner.runUntil(Long.getLong("app.seconds", 10) * 1000, r -> false);
            System.out.println("Screen: " + runner.current.getClass().getName()
                    + (runner.dialog() != null ? " (with a dialog)" : ""));
            System.out.println("Texts: " + runner.texts());
            runner.savePicture("target/screen.png");
            System.out.println("Picture: target/screen.png");
        } finally {
            // The server is stopped in finally, so a failed launch or picture still releases it.
            AppRunner.stopServer();
        }
    }
}
