/*
 * Screen that shows FPServiceFragment below a toolbar titled from a string resource, with the up
 * button enabled.
 */
package com.prilevex.flashpaymarchand.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.FPServiceFragment;

public class FPServiceActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.title_activity_fpservice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // replace, rather than add, removes any fragment already in the container, such as one
        // restored after recreation, so only one copy is shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fpservice_fragment, new FPServiceFragment());
        ft.commit();
    }
}
