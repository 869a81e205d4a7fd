package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the merchant in and lets the connectivity broadcast pull its data. */
    static void logInAndSync() {
        LoginTest.logInMerchant();
        AppRun.setOnline(true);
        AppRun.waitFor(() -> AppRun.query("SELECT count(*) FROM services").get(0).equals("2")
                && AppRun.query("SELECT count(*) FROM transactions").get(0).equals("2")
                && AppRun.query("SELECT count(*) FROM invoices").get(0).equals("3"));
    }

    @Test
    public void connectivityBroadcastStoresTheMerchantsData() {
        logInAndSync();
        assertEquals(Arrays.asList("CDE", "ENEO"), AppRun.query("SELECT code FROM services ORDER BY code"));
        assertEquals(Arrays.asList("#AB123|1|1", "#CD456|0|1", "#EF789|0|1"),
                AppRun.query("SELECT reference || '|' || status || '|' || sync FROM invoices WHERE marchandID = 'MCH001' ORDER BY reference"));
        assertEquals(Arrays.asList("#AB123", "#GH321"), AppRun.query("SELECT reference FROM transactions ORDER BY reference"));
    }
}
