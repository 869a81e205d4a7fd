/*
 * Shows the invoice list. After installing the toolbar as the action bar with a title and an up
 * arrow, it puts a new InvoicesFragment into the invoice_fragment container.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.InvoicesFragment;

/**
 * Hosts InvoicesFragment below a toolbar with up navigation. It takes no extras.
 */
public class InvoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must run before the getSupportActionBar calls, which need an installed action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds. The change takes effect when the
        // work that commit schedules runs.
        ft.replace(R.id.invoice_fragment, new InvoicesFragment());
        ft.commit();
    }
}
