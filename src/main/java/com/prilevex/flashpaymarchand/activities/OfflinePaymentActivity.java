/*
 * Hosts the offline payment screen for a logged-in merchant. It looks up the logged-in user
 * through UserRepository and sends anyone without a connected session to LoginActivity. Otherwise
 * it sets up the toolbar with an up button and gives OfflinePaymentFragment the merchant id and
 * the invoice received as the "bill" extra, through the fragment's arguments bundle.
 */
package com.prilevex.flashpaymarchand.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.OfflinePaymentFragment;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;

public class OfflinePaymentActivity extends AppCompatActivity {

    private UserRepository userRepository;
    private UserSession userSession;
    private Context context;
    private Invoice invoice;
    private FlashPayDbHelper flashPayDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        flashPayDbHelper = FlashPayDbHelper.getInstance(this);
        userRepository = new UserRepository(flashPayDbHelper);
        // getLogInUser may return null, so the check below covers both no stored user and a stored
        // user who is not connected.
        userSession = userRepository.getLogInUser();
        if (userSession == null || !userSession.isConnected()) {
            FlashPayMarchandUtils.jumpToActivity(context, LoginActivity.class, null);
            finish();
        } else {
            setContentView(R.layout.activity_offline_payment);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.offline_payment);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // The invoice is passed on as received; if the caller sent no "bill" extra, the
            // fragment gets null under that key.
            invoice = (Invoice) getIntent().getSerializableExtra("bill");

            Bundle bundle = new Bundle();
            bundle.putString("marchandID", userSession.getMarchandID());
            bundle.putSerializable("bill", invoice);
            OfflinePaymentFragment offlinePaymentFragment = new OfflinePaymentFragment();
            offlinePaymentFragment.setArguments(bundle);
            // The fragment replaces whatever occupies the guestPaymentFragment container.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.guestPaymentFragment, offlinePaymentFragment);
            ft.commit();
        }

    }
}
