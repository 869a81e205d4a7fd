/*
 * Tests the sync that AppRun.setOnline(true) starts through the connectivity broadcast.
 * logInAndSync logs the merchant in and waits until 2 services, 2 transactions and 3 invoices are
 * stored. syncedHome then launches again and lands on the home screen now that a session is
 * stored; ReportTest reuses it. One test checks the stored rows, and the other checks that a water
 * bill saved with sync 0 is pushed by the next broadcast.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;

import org.junit.Test;

import java.util.Arrays;

public class SyncTest extends AppTestBase {

    /** Logs the merchant in and lets the connectivity broadcast pull its data. */
    static void logInAndSync() {
        LoginTest.logInMerchant();
        AppRun.setOnline(true);
        // All three counts must match in the same check, so seed data with other counts keeps this
        // waiting.
        AppRun.waitFor(() -> AppRun.query("SELECT count(*) FROM services").get(0).equals("2")
                && AppRun.query("SELECT count(*) FROM transactions").get(0).equals("2")
                && AppRun.query("SELECT count(*) FROM invoices").get(0).equals("3"));
    }

    /** The home screen of the merchant once its data is synced. */
    static Activity syncedHome() {
        logInAndSync();
        return AppRun.follow(AppRun.launch());
    }

    @Test
    public void connectivityBroadcastStoresTheMerchantsData() {
        logInAndSync();
        assertEquals(Arrays.asList("CDE", "ENEO"), AppRun.query("SELECT code FROM services ORDER BY code"));
        // Joined as "reference|status|sync": only #AB123 is paid, and all three come from the
        // server with sync 1.
        assertEquals(Arrays.asList("#AB123|1|1", "#CD456|0|1", "#EF789|0|1"),
                AppRun.query("SELECT reference || '|' || status || '|' || sync FROM invoices WHERE marchandID = 'MCH001' ORDER BY reference"));
        assertEquals(Arrays.asList("#AB123", "#GH321"), AppRun.query("SELECT reference FROM transactions ORDER BY reference"));
    }

    @Test
    public void nextBroadcastPushesACollectedIndex() {
        logInAndSync();
        WaterBillDAO bill = new Gson().fromJson("{\"clientID\": \"CL011\", \"serviceCode\": \"CDE\", \"portable\": \"237670000011\","
                + " \"name\": \"Ngo\", \"surname\": \"Marie\", \"reference\": \"#WB101\", \"waterid\": 101,"
                + " \"old_index\": 135, \"new_index\": 140, \"date_old_index\": \"2026-11-30\", \"date_new_index\": \"2026-12-17\","
                + " \"validated\": 0, \"status\": 1, \"period\": \"2026-12\"}", WaterBillDAO.class);
        // The last argument 0 stores the bill as unsynced, as the next assertion checks.
        new WaterBillRepository(FlashPayDbHelper.getInstance(AppRun.context())).saveWaterBillDAO(bill, "MCH001", 0);
        assertEquals(Arrays.asList("0"), AppRun.query("SELECT sync FROM waterbilldao"));

        AppRun.setOnline(true);
        AppRun.waitFor(() -> AppRun.query("SELECT sync FROM waterbilldao").equals(Arrays.asList("1")));
    }
}
