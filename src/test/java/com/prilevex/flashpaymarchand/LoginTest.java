/*
 * Drives the login screen under Robolectric through the AppRun helpers and checks both what the
 * app shows and what it stores. signIn fills and submits the form on whichever screen the launcher
 * reaches. logInMerchant waits for that screen to finish before following to the next one, and
 * other test classes reuse it as their starting point. The tests cover the drawer and stored
 * session after a good sign-in, the avatar URL handed to Glide, and refused sign-ins that must
 * leave the button enabled and no session stored.
 */
package com.prilevex.flashpaymarchand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.prilevex.flashpaymarchand.activities.HomeActivity;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginTest extends AppTestBase {

    /** Fills the login form of the screen the launcher lands on and presses sign in. */
    static Activity signIn(String userName, String password) {
        // Relies on nobody being logged in: then, as StartTest shows, the launched activity
        // finishes and follow gives the login screen that owns the ids below.
        Activity login = AppRun.follow(AppRun.launch());
        ((EditText) login.findViewById(R.id.username)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click returns before any server answer, so callers wait on their own condition: the
        // screen finishing, or a toast.
        login.findViewById(R.id.signbtn).performClick();
        return login;
    }

    /** Logs the seeded merchant in from the start and gives the home screen. */
    static Activity logInMerchant() {
        Activity login = signIn("marchand1", "secret123");
        // The login screen finishes only after a good sign-in, so waiting for that first makes
        // follow give the screen it started.
        AppRun.waitFor(login::isFinishing);
        return AppRun.follow(login);
    }

    @Test
    public void merchantLogsInAndSeesHisAccountInTheDrawer() {
        Activity home = logInMerchant();

        assertEquals(HomeActivity.class, home.getClass());
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Runs the pending work of the drawer, which was opened just above without animation, so
        // its header text is in the screen read next.
        AppRun.idle();
        String screen = AppRun.screen(home);
        assertTrue(screen, screen.contains("Jean Paul Mbarga"));
        assertTrue(screen, screen.contains("Balance 150000.0 XAF"));
        assertTrue(screen, screen.contains("Balance OffLine 25000.0 XAF"));
        // A new repository reads the session back from the database, which shows it was stored and
        // not only displayed.
        UserSession stored = new UserRepository(FlashPayDbHelper.getInstance(home)).getLogInUser();
        assertEquals("MCH001", stored.getMarchandID());
        assertEquals(150000f, stored.getBalance(), 0f);
    }

    @Test
    public void uploadedAvatarIsLoadedInTheDrawer() throws Exception {
        server.stop();
        // Replaces the running server with one given these two fragments, so the merchant's avatar
        // is jean.png rather than empty, as the assertion below expects.
        server = AppRun.startServer("\"avatar\": \"\"", "\"avatar\": \"jean.png\"");
        Activity home = logInMerchant();
        // Glide keeps its request on the image view: the full-size request of a thumbnail pair.
        Object request = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_header_imageView).getTag();
        assertEquals("https://merchant-pay.example/uploads/avatars/jean.png", field(field(request, "full"), "model"));
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void refusedSignInsKeepTheFormUsable() {
        // Both checks run on the click itself with no wait, and a one-space password gets an error
        // just like the empty user name.
        Activity login = signIn("", " ");
        assertNotNull(((EditText) login.findViewById(R.id.username)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertTrue(login.findViewById(R.id.signbtn).isEnabled());

        login = signIn("marchand1", "wrong-password");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.signbtn).isEnabled());
        assertFalse(login.isFinishing());

        // Stopping the server makes the request fail, and the toast is reset so the wait below
        // can't be met by the previous one.
        server.stop();
        ShadowToast.reset();
        login = signIn("marchand1", "secret123");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Verifiez, votre connection et essayez plustard svp", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.signbtn).isEnabled());
        assertNull(new UserRepository(FlashPayDbHelper.getInstance(login)).getLogInUser());
    }
}
