/*
 * Robolectric tests of screens reached from the logged-in merchant's home screen. Each logs in
 * through LoginTest, opens a screen by AppRun.drawer or a button, then checks what AppRun.screen
 * reads off the visible views, which intents start next and what the app's database holds.
 * AppTestBase resets process state and starts the API replacement before each test, so no data
 * carries over between tests. Network callbacks arrive only while the main looper runs, hence the
 * idle and waitFor calls after each action.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevex.flashpaymarchand.activities.HomeActivity;
import com.prilevex.flashpaymarchand.activities.LoginActivity;
import com.prilevex.flashpaymarchand.activities.PrivacyPolicyActivity;
import com.prilevex.flashpaymarchand.activities.RegisterActivity;
import com.prilevex.flashpaymarchand.activities.TermsConditionsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.Collections;
import java.util.Scanner;

public class DrawerScreensTest extends AppTestBase {

    @Test
    public void transactionsListsTheStoredTransactionsAgainOnPull() throws Exception {
        // Before the network is turned on the list must hold no row, which any "Ref : " label
        // would reveal.
        Activity transactions = AppRun.start(AppRun.drawer(LoginTest.logInMerchant(), R.id.nav_transaction));
        assertFalse(AppRun.screen(transactions).contains("Ref : "));

        // waitFor runs the main looper every 10 ms for up to ten seconds until the transactions
        // table holds both seeded rows (count "2"); only then does the pull reload the list from
        // the stored rows.
        AppRun.setOnline(true);
        AppRun.waitFor(() -> AppRun.query("SELECT count(*) FROM transactions").get(0).equals("2"));
        // pull calls the SwipeRefreshLayout's listener directly, and idle lets the reload finish
        // before the screen is read.
        AppRun.pull(transactions);
        AppRun.idle();
        String screen = AppRun.screen(transactions);
        // For the date only the label is checked, and the two references prove that both rows are
        // listed.
        for (String field : new String[]{"Ref : #AB123", "Total : 7500.00 XAF", "Payment ID : MCH001-0001", "Service : CDE",
                "Method : MOMO", "Client ID : CL011", "Phone : 237670000011", "Date : ", "Ref : #GH321"}) {
            assertTrue(field + " in " + screen, screen.contains(field));
        }
    }

    @Test
    public void creditAccountChecksItsFieldsThenLocks() {
        Activity home = LoginTest.logInMerchant();
        Activity account = AppRun.start(AppRun.drawer(home, R.id.nav_account));
        EditText phone = account.findViewById(R.id.txtMaskedEditTextPhone);
        EditText amount = account.findViewById(R.id.amount);
        // A short phone, amount 99 and no payment method chosen: the click must flag both fields
        // and ask for a method.
        phone.setText("6900");
        amount.setText("99");
        account.findViewById(R.id.credited_account).performClick();
        AppRun.idle();
        assertNotNull(phone.getError());
        assertNotNull(amount.getError());
        assertTrue(AppRun.screen(account).contains("Selectionnez un moyen pour crediter"));
        // An amount of 99999999999 is rejected too, so there is an upper bound as well as a lower
        // one.
        amount.setText("99999999999");
        account.findViewById(R.id.credited_account).performClick();
        assertNotNull(amount.getError());

        // With MTN Mobile Money chosen, a nine-digit phone and amount 100 pass; the screen then
        // shows the dialing instruction and disables both the credit and the cancel button.
        AppRun.clickText(account, "MTN Mobile Money");
        phone.setText("690000001");
        amount.setText("100");
        account.findViewById(R.id.credited_account).performClick();
        assertEquals("Compose *126# Pour valider le payment", ((TextView) account.findViewById(R.id.process_info)).getText());
        assertFalse(account.findViewById(R.id.credited_account).isEnabled());
        assertFalse(account.findViewById(R.id.credited_cancel).isEnabled());

        // A fresh, unlocked instance of the screen checks that cancel closes it and starts the
        // home screen.
        Activity other = AppRun.start(AppRun.drawer(home, R.id.nav_account));
        other.findViewById(R.id.credited_cancel).performClick();
        assertTrue(other.isFinishing());
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackIsHandedToAnotherApp() {
        Activity home = LoginTest.logInMerchant();
        // The floating button starts the feedback screen, and sending an empty text sets an error
        // on the field instead of leaving.
        home.findViewById(R.id.fab).performClick();
        Activity feedback = AppRun.start(AppRun.nextStarted());
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        assertNotNull(((EditText) feedback.findViewById(R.id.feedback_content)).getError());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The report screen helps a lot");
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        // The message goes out through a chooser that wraps an ACTION_SEND intent, whose text must
        // hold both the message and the version v1.07; the feedback screen then finishes.
        Intent chooser = AppRun.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("The report screen helps a lot"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("v1.07"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsAboutAndWhatsAppOpenFromTheDrawer() {
        Activity home = LoginTest.logInMerchant();
        Activity settings = AppRun.start(AppRun.drawer(home, R.id.nav_settings));
        assertTrue(AppRun.screen(settings).contains("Settings"));
        // The about screen's two lines are matched as one block, joined by the newline that AppRun
        // adds after each text view.
        Activity about = AppRun.start(AppRun.drawer(home, R.id.nav_about));
        assertTrue(AppRun.screen(about).contains("Merchant payments\nVersion v1.07"));

        // The WhatsApp item opens no screen of this app; it hands a VIEW intent with a fixed URL
        // to another app.
        Intent whatsapp = AppRun.drawer(home, R.id.nav_whatsapp);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=15550100000", whatsapp.getDataString());
    }

    /** Taps the link with this text in the register screen's agreement line. */
    private static Intent tapLink(String text) {
        Activity register = AppRun.start(new Intent(AppRun.context(), RegisterActivity.class));
        TextView agree = register.findViewById(R.id.agree_text);
        Layout layout = agree.getLayout();
        // Two characters past the start of the text puts the touch inside the link span rather
        // than on its edge; if the text is missing, indexOf gives -1, and offset 1 lands near the
        // start of the line.
        int offset = agree.getText().toString().indexOf(text) + 2;
        int line = layout.getLineForOffset(offset);
        // Layout positions exclude the view's padding, so the total left and top padding are
        // added; y is the vertical middle of the link's line.
        float x = layout.getPrimaryHorizontal(offset) + agree.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + agree.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at that point is enough for the text's movement method to click the
        // link, after which the register screen must be finishing.
        agree.getMovementMethod().onTouchEvent(agree, (Spannable) agree.getText(),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(register.isFinishing());
        return AppRun.nextStarted();
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = AppRun.context().getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token; an empty asset throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Runs in Robolectric's native graphics mode, which only this test selects; tapLink relies on
     * the measured positions of the text layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerLinksOpenThePrivacyPolicyAndTheTerms() throws Exception {
        // Each tapLink opens its own register screen, so the two taps don't affect each other; the
        // test checks the WebView's loaded URL and, separately, the packaged asset's heading.
        Intent privacy = tapLink("privacy policy");
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        WebView page = AppRun.start(privacy).findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(asset("privacy_policy.html").contains("<h1>Privacy policy</h1>"));

        Intent terms = tapLink("terms and conditions");
        assertEquals(TermsConditionsActivity.class.getName(), terms.getComponent().getClassName());
        page = AppRun.start(terms).findViewById(R.id.webView);
        assertEquals("file:///android_asset/terms_and_conditions.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(asset("terms_and_conditions.html").contains("<h1>Terms and conditions</h1>"));
    }

    @Test
    public void signOutLogsTheUserOutAndBackToLogin() {
        Activity home = LoginTest.logInMerchant();
        // Sign-out must start the login screen, finish home and set the single stored user's
        // connected column to "0".
        Intent login = AppRun.drawer(home, R.id.nav_signout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(Collections.singletonList("0"), AppRun.query("SELECT connected FROM users"));
        // A fresh launch, followed through each activity it starts, must end on login, so the
        // stored sign-out holds for the next start.
        assertEquals(LoginActivity.class, AppRun.follow(AppRun.launch()).getClass());
    }
}
