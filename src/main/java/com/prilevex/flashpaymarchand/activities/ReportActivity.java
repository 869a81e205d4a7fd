/*
 * Shows the report for one service. After setting up the toolbar with an up button, it reads the
 * int "serviceID" extra and places a ReportFragment built with that id into the report_fragment
 * container.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.ReportFragment;

public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Bundle extras = getIntent().getExtras();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Bundle.getInt returns 0 when the "serviceID" key is absent, so the fragment then
        // receives 0.
        int serviceId = extras.getInt("serviceID");
        ReportFragment reportFragment = new ReportFragment(serviceId);
        ft.replace(R.id.report_fragment, reportFragment);
        ft.commit();
    }
}
