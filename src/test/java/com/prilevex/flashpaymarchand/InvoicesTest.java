/*
 * Tests the invoice screens reached from a synced home screen: a service row's button opens its
 * invoices, an invoice row opens its detail, and the detail's button hands the invoice to the
 * payment screen. openInvoices and openDetail are package-visible static helpers that check each
 * started intent's target before starting it.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prilevex.flashpaymarchand.activities.DetailActivity;
import com.prilevex.flashpaymarchand.activities.InvoiceActivity;
import com.prilevex.flashpaymarchand.activities.OfflinePaymentActivity;
import com.prilevex.flashpaymarchand.activities.ReportActivity;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.Invoice;

import org.junit.Test;

public class InvoicesTest extends AppTestBase {

    /** From the home screen after a sync, the invoices screen that a service row's button opens. */
    static Activity openInvoices() throws Exception {
        Activity home = SyncTest.syncedHome();
        // AppRun.row climbs from the text view showing the service code up to its RecyclerView
        // row, so the button clicked belongs to that service.
        AppRun.row(home, "Code : CDE").findViewById(R.id.btn_client_invoices).performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(InvoiceActivity.class.getName(), intent.getComponent().getClassName());
        return AppRun.start(intent);
    }

    /** The detail screen that an invoice row opens. */
    static Activity openDetail(Activity invoices, String reference) {
        // The row is clicked as a whole, and that click is what must start the detail screen.
        AppRun.row(invoices, "Ref : " + reference).performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return AppRun.start(intent);
    }

    @Test
    public void invoiceRowsOpenTheirDetailAndItsPayment() throws Exception {
        Activity invoices = openInvoices();
        String screen = AppRun.screen(invoices);
        // The expected period comes from the same utility the app uses, so the check follows the
        // current date rather than a fixed one.
        String period = FlashPayMarchandUtils.formatPeriod(FlashPayMarchandUtils.getOngoingPeriod());
        // The whole screen is the failure message, so a miss shows everything that was displayed.
        assertTrue(screen, screen.contains("Period : " + period) && screen.contains("Ref : #CD456")
                && screen.contains("Ref : #AB123") && screen.contains("Total : 12750.00 XAF"));

        Activity detail = openDetail(invoices, "#EF789");
        screen = AppRun.screen(detail);
        for (String field : new String[]{"Fotso Paul", "Phone : 237670000012", "Contract : CT-012", "Client ID : CL012",
                "Period : " + period, "Old index : 400", "New index : 520", "Consumption : 120", "Unit price : 90.00 XAF",
                "Line maintenance : 700.00 XAF", "Penalty : 250.00 XAF", "Unpaid amount : 1000.00 XAF",
                "Total : 12750.00 XAF", "Issued : 2026-12-01", "Due : 2026-12-15", "Not Pay",
                "Details : Electricity, one month", "(Pay this invoice)"}) {
            assertTrue(field + " in " + screen, screen.contains(field));
        }
        // Recreating the screen, as on a rotation, must still show the detail.
        assertTrue(AppRun.screen(AppRun.recreate(detail)).contains("Contract : CT-012"));
        detail.findViewById(R.id.make_payment).performClick();
        Intent payment = AppRun.nextStarted();
        assertEquals(OfflinePaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The invoice travels as a Serializable extra under "bill", and its reference must match
        // the row that was tapped.
        assertEquals("#EF789", ((Invoice) payment.getSerializableExtra("bill")).getReference());

        // #AB123 is already paid, so its detail disables the pay button and shows it with the paid
        // label.
        Activity paid = openDetail(invoices, "#AB123");
        assertFalse(paid.findViewById(R.id.make_payment).isEnabled());
        assertTrue(AppRun.screen(paid).contains("(Invoice already paid)"));
    }

    @Test
    public void reportButtonOpensTheReportOfItsService() throws Exception {
        Activity home = SyncTest.syncedHome();
        AppRun.row(home, "Code : ENEO").findViewById(R.id.btn_invoice_report).performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing extra fail; the report from the ENEO row must
        // carry service ID 8.
        assertEquals(8, intent.getIntExtra("serviceID", 0));
    }
}
