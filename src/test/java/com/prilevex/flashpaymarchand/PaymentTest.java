/*
 * Pays invoices through the app and reads the outcome back from the local tables with SQL through
 * AppRun.query. payFromDetail reaches the payment screen through the invoice list and detail
 * screen that InvoicesTest opens. One payment goes through at once, and another is kept while
 * offline and pushed when connectivity returns. The reference-entry screen reached from the drawer
 * is checked for malformed, unknown and valid references, a short phone number, and a lookup
 * answered after its screen is destroyed.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.prilevex.flashpaymarchand.activities.OfflinePaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

public class PaymentTest extends AppTestBase {

    /** The payment screen that the detail screen's pay button opens for this invoice. */
    private static Activity payFromDetail(String reference) throws Exception {
        Activity detail = InvoicesTest.openDetail(InvoicesTest.openInvoices(), reference);
        detail.findViewById(R.id.make_payment).performClick();
        return AppRun.start(AppRun.nextStarted());
    }

    private static String invoice(String reference) {
        // Gives "status|sync", for example "1|0" for an invoice that is paid but not yet synced;
        // get(0) throws when no invoice has that reference.
        return AppRun.query("SELECT status || '|' || sync FROM invoices WHERE reference = ?", reference).get(0);
    }

    @Test
    public void onlinePaymentIsRecordedByTheServerAndStored() throws Exception {
        Activity payment = payFromDetail("#CD456");
        String screen = AppRun.screen(payment);
        assertTrue(screen, screen.contains("Ref : #CD456") && screen.contains("Total : 5750.00 XAF"));
        assertEquals("237670000011", ((EditText) payment.findViewById(R.id.txtMaskedEditTextPhone)).getText().toString());

        payment.findViewById(R.id.payment_now).performClick();
        AppRun.waitFor(() -> invoice("#CD456").equals("1|1"));
        // payment_request keeps the reference without its leading '#', unlike the invoices and
        // transactions tables.
        assertEquals(Collections.singletonList("CD456|1|OFFLINE"),
                AppRun.query("SELECT reference || '|' || sync || '|' || method FROM payment_request"));
        assertEquals(Collections.singletonList("CL011"), AppRun.query("SELECT clientID FROM transactions WHERE reference = '#CD456'"));
        assertTrue(AppRun.screen(payment).contains("Payment Succeed"));
    }

    @Test
    public void referenceIsVerifiedAndThePhoneChecked() throws Exception {
        Activity home = LoginTest.logInMerchant();
        Activity payment = AppRun.start(AppRun.drawer(home, R.id.nav_message_not_deliver));
        EditText reference = payment.findViewById(R.id.bill_number);

        // Four characters are refused on the spot with a field error, with no wait for any answer.
        reference.setText("EF78");
        payment.findViewById(R.id.verify_now).performClick();
        assertEquals("Invalid invoice reference", reference.getError().toString());

        // A well-formed but unknown reference is looked up, so the message only shows once the
        // answer arrives.
        reference.setText("ZZ999");
        payment.findViewById(R.id.verify_now).performClick();
        AppRun.waitFor(() -> AppRun.screen(payment).contains("Invoice not found !!!"));

        reference.setText("EF789");
        payment.findViewById(R.id.verify_now).performClick();
        AppRun.waitFor(() -> AppRun.screen(payment).contains("Ref : #EF789"));
        EditText phone = payment.findViewById(R.id.txtMaskedEditTextPhone);
        // Eight digits are refused with a field error, and no payment_request row is written.
        phone.setText("67000001");
        payment.findViewById(R.id.payment_now).performClick();
        assertNotNull(phone.getError());
        assertTrue(AppRun.query("SELECT reference FROM payment_request").isEmpty());

        // The user leaves the screen while a lookup waits for the server; its answer comes after.
        ActivityController<OfflinePaymentActivity> left = Robolectric.buildActivity(OfflinePaymentActivity.class, payment.getIntent()).setup();
        // While this block holds the server object's lock, a handler synchronized on that object
        // can't answer, so the lookup's reply can only come after destroy.
        synchronized (server) {
            ((EditText) left.get().findViewById(R.id.bill_number)).setText("ZZ999");
            left.get().findViewById(R.id.verify_now).performClick();
            left.pause().stop().destroy();
        }
        // Waits at most 1000 × 10 ms, about ten seconds, for the late answer to be queued on the
        // main looper; idle then runs it, and an exception thrown there fails the test.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        AppRun.idle();
    }

    @Test
    public void offlinePaymentIsKeptAndPushedByTheNextSync() throws Exception {
        Activity payment = payFromDetail("#EF789");
        AppRun.setOnline(false);
        // Offline, the click stores the payment at once with sync 0, and the invoice is marked
        // paid but not synced.
        payment.findViewById(R.id.payment_now).performClick();
        assertEquals(Collections.singletonList("EF789|0"), AppRun.query("SELECT reference || '|' || sync FROM payment_request"));
        assertEquals(Collections.singletonList("12750|0"),
                AppRun.query("SELECT CAST(amount AS INTEGER) || '|' || sync FROM transactions WHERE reference = '#EF789'"));
        assertEquals("1|0", invoice("#EF789"));

        AppRun.setOnline(true);
        // Reconnecting triggers a sync that pushes the stored request and sets its sync to 1.
        AppRun.waitFor(() -> AppRun.query("SELECT sync FROM payment_request WHERE reference = 'EF789'").equals(Arrays.asList("1")));
        // That sync's invoice fetch may answer before the server records the payment; the next one is after it.
        AppRun.setOnline(true);
        AppRun.waitFor(() -> invoice("#EF789").equals("1|1"));
    }
}
