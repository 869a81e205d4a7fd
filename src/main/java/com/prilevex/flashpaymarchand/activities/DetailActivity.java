/*
 * Opens the detail screen of one invoice. It reads the Invoice serialized into the launching
 * intent and places a DetailFragment built from it in the detail_fragment container, below a
 * toolbar with an up arrow.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.DetailFragment;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.MyConstant;

/**
 * Hosts DetailFragment for the invoice passed under the "bill" extra.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar first, so the getSupportActionBar calls below get it rather than
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The extra must be an Invoice. If the intent carries none, null reaches DetailFragment.
        Invoice invoice = (Invoice) getIntent().getSerializableExtra(MyConstant.BILL);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in the container. commit only schedules the change,
        // which runs after onCreate returns.
        ft.replace(R.id.detail_fragment, new DetailFragment(invoice));
        ft.commit();
    }
}
