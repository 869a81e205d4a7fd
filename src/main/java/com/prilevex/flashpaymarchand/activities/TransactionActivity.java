/*
 * Hosts the transaction screen. It sets up the toolbar with its title and an up button, then
 * places a new TransactionFragment, created without arguments, into the transaction_fragment
 * container.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.TransactionFragment;

public class TransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_transaction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TransactionFragment transactionFragment = new TransactionFragment();
        // Replacing rather than adding means any fragment already in transaction_fragment is
        // removed first.
        ft.replace(R.id.transaction_fragment, transactionFragment);
        ft.commit();
    }
}
