/*
 * Checks that the logged-in merchant's home screen shows the default avatar, and that its floating
 * button, six drawer items and search menu item each lead where expected. Each started activity is
 * identified by the class name of the intent that AppRun.nextStarted returns.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.prilevex.flashpaymarchand.activities.AboutActivity;
import com.prilevex.flashpaymarchand.activities.FeedbackActivity;
import com.prilevex.flashpaymarchand.activities.OfflinePaymentActivity;
import com.prilevex.flashpaymarchand.activities.TransactionActivity;
import com.prilevex.flashpaymarchand.activities.WithdrawMoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Class name of the next started activity; when nothing was started the null intent throws
     * NullPointerException, which fails the test.
     */
    private static String started() {
        return AppRun.nextStarted().getComponent().getClassName();
    }

    @Test
    public void homeScreenOpensEachScreenOfTheMerchant() {
        Activity home = LoginTest.logInMerchant();
        ImageView avatar = home.findViewById(R.id.nav_header_imageView);
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.fab).performClick();
        assertEquals(FeedbackActivity.class.getName(), started());

        // items and screens pair up by index, so both arrays must keep the same length and order.
        int[] items = {R.id.nav_message_not_deliver, R.id.nav_transaction, R.id.nav_account, R.id.nav_feedback,
                R.id.nav_settings, R.id.nav_about};
        Class<?>[] screens = {OfflinePaymentActivity.class, TransactionActivity.class, WithdrawMoneyActivity.class,
                FeedbackActivity.class, PrefsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), AppRun.drawer(home, items[i]).getComponent().getClassName());
        }

        // The search item only shows a toast, which is checked by its text.
        shadowOf(home).clickMenuItem(R.id.search);
        assertEquals("Search...", ShadowToast.getTextOfLatestToast());
    }
}
