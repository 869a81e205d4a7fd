/*
 * Stateless helpers used by the screens: starting activities with optional extras, hiding the soft
 * keyboard, date and period strings, and the app version, which is also added to feedback. They
 * also build coloured icon drawables, reference and key strings from a merchant id, snackbars, and
 * logs of failed Retrofit replies. Nothing is kept between calls, and each method works only on
 * its arguments, the clock or the platform services it asks for.
 */
package com.prilevex.flashpaymarchand.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prilevex.flashpaymarchand.BaseApplication;
import com.prilevex.flashpaymarchand.R;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Response;

/**
 * Small helpers shared by the screens. A period is written "yyyy-MM", as the server sends it.
 */
public class FlashPayMarchandUtils {

    /**
     * Used by formatPeriod to parse and by getOngoingPeriod to format, so the current period
     * always parses back in formatPeriod.
     */
    private static final String PERIOD_FORMAT = "yyyy-MM";

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void jumpToActivity(Context context, Class<?> activity, Bundle extras) {
        Intent intent = new Intent(context, activity);
        // A null Bundle means no extras, not an error.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * For callers that hold the application context rather than an activity, so the activity is
     * started in a new task.
     */
    public static void jumFragToActivity(Context context, Class<?> activity, Bundle extras) {
        Intent intent = new Intent(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an activity needs this flag, so the new
        // activity gets a task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String currentFullDate() {
        // Uses the device locale, so the weekday and month names follow the user's language, and
        // the time is on a 24-hour clock.
        return new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", Locale.getDefault()).format(new Date());
    }

    public static String currentDate() {
        // All digits: a four-digit year, then a two-digit month and day, joined by dashes.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the message, with the app version, to an app that sends text.
     */
    public static void sendFeedback(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.title_activity_feedback_reminder));
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + activity.getString(R.string.app_name) + " "
                + getApplicationVersion(activity));
        // The chooser lets the user pick the sending app, and its title reuses the subject string.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_activity_feedback_reminder)));
    }

    public static Drawable getImageDrawable(Icon icon, int colorRes) {
        // Uses the application instance as the context, so any caller can use it once the
        // application object exists. colorRes is a color resource id, and the icon is sized for an
        // action bar.
        return new IconDrawable(BaseApplication.getInstance(), icon).colorRes(colorRes).actionBarSize();
    }

    /**
     * "2026-12" gives "December 2026"; a period in another form is returned as it is.
     */
    public static String formatPeriod(String period) {
        try {
            // Both formats use English, so month names never depend on the device locale. parse
            // reads from the start of the string and may stop before its end.
            Date date = new SimpleDateFormat(PERIOD_FORMAT, Locale.ENGLISH).parse(period);
            return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            // Anything that does not parse is shown unchanged rather than failing.
            return period;
        }
    }

    public static String getOngoingPeriod() {
        return new SimpleDateFormat(PERIOD_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Stored references start with "#"; the server and the reference field take them without it.
     */
    public static String usableReference(String reference) {
        // Strips at most one leading "#": "#A12" gives "A12" and "A12" stays as it is. A null
        // reference throws.
        return reference.startsWith("#") ? reference.substring(1) : reference;
    }

    public static String uniqueKey(String marchandID) {
        // Puts the merchant id before a random UUID, so "M1" gives "M1-" followed by the
        // 36-character UUID text, and each call gives a new key.
        return marchandID + "-" + UUID.randomUUID().toString();
    }

    public static String getMarchandKey(String marchandID) {
        // Unlike uniqueKey, the result is fixed: "M1" always gives "MK-M1".
        return "MK-" + marchandID;
    }

    public static void makeSnackbar(View view, String message) {
        // Shows the message for the long duration. The view must be in a hierarchy that can host a
        // snackbar.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Logs the code and the content of a failed reply's error body under this tag.
     */
    public static void logErrorBody(String tag, Response<?> response) {
        try {
            // string() reads the whole error body. If reading fails, the IOException is logged
            // with the code instead.
            Log.e(tag, "mobile/login error code: " + response.code() + " error content: " + response.errorBody().string());
        } catch (IOException e) {
            Log.e(tag, "mobile/login error code: " + response.code(), e);
        }
    }
}
