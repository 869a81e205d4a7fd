/*
 * With no stored session, the launcher's activity finishes at once and follow lands on the login
 * screen showing "(Sign in)".
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilevex.flashpaymarchand.activities.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherLandsOnLoginWhenNobodyIsLoggedIn() {
        Activity home = AppRun.launch();
        assertTrue(home.isFinishing());
        Activity screen = AppRun.follow(home);
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(AppRun.screen(screen).contains("(Sign in)"));
    }
}
