/*
 * Builds the about screen: a toolbar with an up arrow, then one text made from the about_text
 * format string filled with the app name and the installed version name.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which returns the action bar only once this
        // toolbar is installed as it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView about = findViewById(R.id.about_text);
        // If the version cannot be read, getApplicationVersion gives an empty string, so the text
        // still shows, just without a version.
        about.setText(getString(R.string.about_text, getString(R.string.app_name),
                FlashPayMarchandUtils.getApplicationVersion(this)));
    }
}
