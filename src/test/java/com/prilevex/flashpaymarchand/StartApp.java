package com.prilevex.flashpaymarchand;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher icon does and prints the screen it lands on. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startServer();
        Activity screen = AppRun.follow(AppRun.launch());
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.println(AppRun.screen(screen));
    }
}
