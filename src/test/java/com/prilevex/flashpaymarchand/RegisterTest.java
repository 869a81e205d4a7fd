/*
 * Tests the registration screen. register opens it directly, fills it, ticks or leaves the terms
 * box, and submits without waiting. A new account leads to the login screen with a snackbar whose
 * action prefills the user name. Refusals are checked for local field errors, an unticked box, a
 * user name the server already holds, and a server that answers every request with status 500.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prilevex.flashpaymarchand.activities.HomeActivity;
import com.prilevex.flashpaymarchand.activities.LoginActivity;
import com.prilevex.flashpaymarchand.activities.RegisterActivity;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RegisterTest extends AppTestBase {

    static Activity register(String name, String userName, String email, String phone, String password, boolean agree) {
        Activity register = AppRun.start(new Intent(AppRun.context(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.name)).setText(name);
        ((EditText) register.findViewById(R.id.username)).setText(userName);
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        ((CheckBox) register.findViewById(R.id.agree_box)).setChecked(agree);
        register.findViewById(R.id.regbtn).performClick();
        return register;
    }

    @Test
    public void newMerchantRegistersThenLogsInFromTheSnackbar() {
        Activity register = register("Awa Bello", "awabello", "awa@example.com", "690123456", "secret999", true);
        // Both conditions must hold in the same check before follow gives the login screen that
        // the answer started.
        AppRun.waitFor(() -> AppRun.screen(register).contains("(Register)") && register.findViewById(R.id.regbtn).isEnabled());
        Activity login = AppRun.follow(register);
        assertEquals(LoginActivity.class, login.getClass());
        AppRun.idle();
        String screen = AppRun.screen(login);
        assertTrue(screen, screen.contains("Account created for awabello, you can log in"));

        // Pressing the snackbar's action copies the new user name into the login form.
        AppRun.clickText(login, "LOG IN NOW");
        assertEquals("awabello", ((EditText) login.findViewById(R.id.username)).getText().toString());
        login.findViewById(R.id.signbtn).performClick();
        AppRun.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, AppRun.follow(login).getClass());
    }

    @Test
    public void invalidOrTakenAccountsAreRefused() throws Exception {
        // Every value breaks a rule: an empty name, a three-character user name and password, a
        // malformed email, a five-digit phone, and the terms box left unticked.
        Activity register = register("", "abc", "not-an-email", "69012", "abc", false);
        for (int field : new int[]{R.id.name, R.id.username, R.id.email, R.id.phoneNumber, R.id.password}) {
            assertNotNull(((EditText) register.findViewById(field)).getError());
        }
        AppRun.idle();
        assertTrue(AppRun.screen(register).contains("Vous déviez cocher les conditions d'utilisation"));
        // None of these refusals starts another screen.
        assertNull(AppRun.nextStarted());

        // marchand1 already exists while the email is new, so only the user name field gets an
        // error.
        Activity taken = register("Jean Paul Mbarga", "marchand1", "other@example.com", "690123456", "secret999", true);
        AppRun.waitFor(() -> ((EditText) taken.findViewById(R.id.username)).getError() != null);
        assertEquals("User Name already exist", ((EditText) taken.findViewById(R.id.username)).getError().toString());
        assertNull(((EditText) taken.findViewById(R.id.email)).getError());

        server.stop();
        // Port 0 lets the system pick a free loopback port, and a length of -1 sends status 500
        // with no body, whatever the path.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points the app's API client at that server through its base URL system property.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
        ShadowToast.reset();
        Activity failed = register("Awa Bello", "awabello", "awa@example.com", "690123456", "secret999", true);
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        failing.stop(0);
        // The toast shows the standard reason phrase of status 500.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // After the failure the button is usable again and the latest dialog is no longer showing.
        assertTrue(failed.findViewById(R.id.regbtn).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
