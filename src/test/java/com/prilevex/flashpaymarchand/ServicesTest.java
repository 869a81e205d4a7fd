/*
 * Tests the services shown on the home screen after pull to refresh, grouped under their category
 * headings with Invoices and Report entries. A second pull against a server whose "pu" 350 becomes
 * 400 changes only the CDE price in the services table, while ENEO keeps 90.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prilevex.flashpaymarchand.activities.FPServiceActivity;

import org.junit.Test;

import java.util.Arrays;

public class ServicesTest extends AppTestBase {

    @Test
    public void pullShowsTheServicesByCategoryAndRefreshesTheirPrice() throws Exception {
        Activity home = LoginTest.logInMerchant();
        AppRun.pull(home);
        AppRun.waitFor(() -> AppRun.screen(home).contains("Water distribution"));
        String screen = AppRun.screen(home);
        assertTrue(screen, screen.contains("WATER") && screen.contains("ENERGY") && screen.contains("Electricity"));
        assertTrue(screen, screen.contains("Code : CDE") && screen.contains("(Invoices)") && screen.contains("(Report)"));

        server.stop();
        server = AppRun.startServer("\"pu\": 350", "\"pu\": 400");
        AppRun.pull(home);
        // The pull finishes in the background, so the test waits for the new price to appear in
        // the table.
        AppRun.waitFor(() -> AppRun.query("SELECT code FROM services WHERE pu = 400").equals(Arrays.asList("CDE")));
        assertEquals(Arrays.asList("ENEO"), AppRun.query("SELECT code FROM services WHERE pu = 90"));

        Activity services = AppRun.start(new Intent(home, FPServiceActivity.class));
        assertTrue(AppRun.screen(services).contains("Electricity"));
    }
}
