package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilevex.flashpaymarchand.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void launcherLandsOnLoginWhenNobodyIsLoggedIn() {
        Activity home = AppRun.launch();
        assertTrue(home.isFinishing());
        Activity screen = AppRun.follow(home);
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(AppRun.screen(screen).contains("(Sign in)"));
    }
}
