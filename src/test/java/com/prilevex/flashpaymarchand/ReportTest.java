/*
 * Tests the report of a water service's bills, opened from the CDE row of the synced home screen.
 * openPulledReport pulls to refresh until the bill #WB101 is listed. menu picks an entry from a
 * row's popup menu, collect enters an index in the dialog that entry opens, and bill reads the
 * bill's status, new index and sync back from waterbilldao. The tests cover filtering by period,
 * collecting and pushing an index online and offline, a stopped server, and a server that doesn't
 * know the bill.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportTest extends AppTestBase {

    /** The water service's report, opened from its row on the home screen and pulled. */
    private static Activity openPulledReport() throws Exception {
        Activity home = SyncTest.syncedHome();
        AppRun.row(home, "Code : CDE").findViewById(R.id.btn_invoice_report).performClick();
        Activity report = AppRun.start(AppRun.nextStarted());
        AppRun.pull(report);
        AppRun.waitFor(() -> AppRun.screen(report).contains("Ref : #WB101"));
        return report;
    }

    /** Chooses an entry of a row's menu. */
    private static void menu(Activity report, String row, String item) {
        AppRun.row(report, row).findViewById(R.id.wb_menu).performClick();
        AppRun.idle();
        View content = shadowOf((Application) AppRun.context()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group holding it as its first
        // child.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // Every item whose text equals the label is clicked; if none matches, nothing happens and
        // no error is raised.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        AppRun.idle();
    }

    private static void collect(Activity report, String row, String index) {
        // Cleared first so the assertions after a collect read only the toast that collect caused.
        ShadowToast.reset();
        menu(report, row, "Collect index");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dl_new_index)).setText(index);
        dialog.findViewById(R.id.btn_okay).performClick();
        AppRun.idle();
    }

    private static String bill(String reference) {
        // Gives "status|new_index|sync": "0|0|0" before any collect, "1|135|0" when collected but
        // not pushed, and "1|135|1" once pushed.
        return AppRun.query("SELECT status || '|' || new_index || '|' || sync FROM waterbilldao WHERE reference = ?", reference).get(0);
    }

    @Test
    public void reportIsPulledByPeriodAndAnIndexCollected() throws Exception {
        Activity report = openPulledReport();
        String screen = AppRun.screen(report);
        // Only bills of the current period are listed at first, so the older #WB091 is absent.
        assertTrue(screen, screen.contains("Ngo Marie") && screen.contains("Phone : 237670000011")
                && screen.contains("Old index : 135") && screen.contains("New index : 95") && !screen.contains("#WB091"));
        Spinner spinner = report.findViewById(R.id.spn_period);
        List<String> periods = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            periods.add(spinner.getItemAtPosition(i).toString());
        }
        String current = FlashPayMarchandUtils.getOngoingPeriod();
        // The ongoing period comes first, then the older period of #WB091, with ALL PERIOD last.
        assertEquals(Arrays.asList(current, AppRun.query("SELECT period FROM waterbilldao WHERE reference = '#WB091'").get(0),
                "ALL PERIOD"), periods);
        // Position 2 is ALL PERIOD, which brings back #WB091.
        spinner.setSelection(2);
        AppRun.idle();
        assertTrue(AppRun.screen(report).contains("Ref : #WB091"));
        spinner.setSelection(1);
        AppRun.idle();
        // A pull replaces the spinner's adapter, so a new instance shows the reload is done; the
        // chosen position 1 must survive it.
        Object adapter = spinner.getAdapter();
        AppRun.pull(report);
        AppRun.waitFor(() -> spinner.getAdapter() != adapter);
        AppRun.idle();
        assertEquals(1, spinner.getSelectedItemPosition());
        screen = AppRun.screen(report);
        assertTrue(screen, screen.contains("Ref : #WB091") && !screen.contains("Ref : #WB101"));
        spinner.setSelection(0);
        AppRun.idle();

        // 150 is above the old index 135, so the index is accepted and pushed, giving "1|150|1".
        collect(report, "Ref : #WB101", "150");
        AppRun.waitFor(() -> bill("#WB101").equals("1|150|1"));
        // The bill is still listed after the activity is recreated.
        Activity recreated = AppRun.recreate(report);
        AppRun.idle();
        assertTrue(AppRun.screen(recreated).contains("Ref : #WB101"));
    }

    @Test
    public void collectAndPushFollowTheBillsState() throws Exception {
        Activity report = openPulledReport();
        // An empty index puts an error on the dialog's field, and the dialog is then closed with
        // cancel.
        collect(report, "Ref : #WB101", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((EditText) dialog.findViewById(R.id.dl_new_index)).getError());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // 134 is below the old index 135 and is refused with a toast, leaving the bill at "0|0|0";
        // 135 is accepted further down, so an equal index is allowed.
        collect(report, "Ref : #WB101", "134");
        assertEquals("New index must be greather or equal to old index", ShadowToast.getTextOfLatestToast());
        assertEquals("0|0|0", bill("#WB101"));

        // Each entry checks the bill's state first: pushing an uncollected bill is refused with a
        // toast, and so is pushing or collecting #WB102, which is already synced.
        menu(report, "Ref : #WB101", "Push index");
        assertEquals(report.getString(R.string.not_yet_collect), ShadowToast.getTextOfLatestToast());
        menu(report, "Ref : #WB102", "Push index");
        assertEquals(report.getString(R.string.already_sync), ShadowToast.getTextOfLatestToast());
        menu(report, "Ref : #WB102", "Collect index");
        assertEquals(report.getString(R.string.already_collect), ShadowToast.getTextOfLatestToast());

        // Offline, the collect is still saved with sync 0, but a push from the menu is refused.
        AppRun.setOnline(false);
        collect(report, "Ref : #WB101", "135");
        assertEquals("1|135|0", bill("#WB101"));
        menu(report, "Ref : #WB101", "Push index");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // With the network back, a push from the menu syncs the bill.
        AppRun.network(true);
        menu(report, "Ref : #WB101", "Push index");
        AppRun.waitFor(() -> bill("#WB101").equals("1|135|1"));
        assertTrue(new WaterBillRepository(FlashPayDbHelper.getInstance(report)).updateUnSyncWaterBillDAO("#WB101", 1));
    }

    @Test
    public void indexIsKeptUnsyncedWhenTheServerCannotBeReached() throws Exception {
        Activity report = openPulledReport();
        // With no server, the collected index is still stored and stays unsynced.
        server.stop();
        collect(report, "Ref : #WB101", "135");
        AppRun.waitFor(() -> bill("#WB101").equals("1|135|0"));
    }

    @Test
    public void indexRefusedByTheServerIsKeptUnsynced() throws Exception {
        Activity report = openPulledReport();
        server.stop();
        // The new server's bill has waterid 1010, so the 101 the app sends is unknown to it and
        // the index stays unsynced.
        server = AppRun.startServer("\"waterid\": 101", "\"waterid\": 1010");
        collect(report, "Ref : #WB101", "135");
        AppRun.waitFor(() -> "Water bill not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1|135|0", bill("#WB101"));
    }
}
