/*
 * Styles a TextView by setting one of the app's Roboto fonts from res/font and a text size, or
 * builds bold text for titles. Each call overwrites the view's current typeface and size.
 */
package com.prilevex.flashpaymarchand.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prilevex.flashpaymarchand.R;

/**
 * The app's text styles: titles in Roboto Medium, subtitles in Roboto Regular, content in Roboto
 * Thin.
 */
public class FontManager {

    public static void customizeTitle(Context context, TextView textView) {
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        // setTextSize with a float takes scaled pixels, so the sizes follow the user's font scale:
        // 22 for titles, 16 for subtitles and 14 for content.
        textView.setTextSize(22F);
    }

    public static void customizeSubTitle(Context context, TextView textView) {
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        textView.setTextSize(16F);
    }

    public static void customizeContent(Context context, TextView textView) {
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_thin));
        textView.setTextSize(14F);
    }

    /**
     * The whole title in bold.
     */
    public static SpannableStringBuilder customizeFullTitle(Context context, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The span covers the text from 0 to its full length. EXCLUSIVE_EXCLUSIVE leaves text
        // inserted later at either end unbolded, and an empty title gets a zero-length span.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
