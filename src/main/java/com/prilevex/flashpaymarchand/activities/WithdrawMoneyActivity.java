/*
 * Shows a form for choosing a payment method, entering a phone number and entering an amount, and
 * only a logged-in, connected user may use it. Tapping a radio button stores the method. The
 * credit button runs initialize, which reads the inputs and shows the progress bar, and then
 * validate, which checks the values that initialize just stored. If every check passes, the values
 * go into a CreditedAccountObject, a status message is shown and both buttons are disabled. The
 * cancel button returns to HomeActivity.
 */
package com.prilevex.flashpaymarchand.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.PhoneNumberHelper;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.models.account.CreditedAccountObject;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.github.lorrilin.maskededittext.MaskedEditText;
import com.google.android.material.snackbar.Snackbar;

public class  WithdrawMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity withdrawMoneyActivity;

    private Button creditedBtn;

    private Button cancelBtn;

    protected ProgressBar progressBar;

    private RadioGroup paymentMethodGroup;

    private MaskedEditText maskedEditTextPhone;

    private TextView textViewInfo;

    private EditText editTextAmount;

    private FlashPayDbHelper flashPayDbHelper;

    private UserRepository userRepository;

    private UserSession userSession;

    private Context context;

    /**
     * Holds the phone number in local format. It is null when the masked field is empty, which
     * validate treats as invalid.
     */
    private String phoneNumber;

    /**
     * Holds a payment method key. It is written only by selectPaymentMathod and stays null until
     * the user checks a radio button, which validate reports with a snackbar.
     */
    private String method;

    /**
     * Holds the trimmed amount text, kept as a String. validate does the numeric parsing.
     */
    private String amount;

    Handler mainThreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Holds the raw text of the phone field from the last initialize call, before it is converted
     * to local format.
     */
    private String maskNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credited_account);
        this.context = this;
        withdrawMoneyActivity = this;
        flashPayDbHelper = FlashPayDbHelper.getInstance(this);
        userRepository = new UserRepository(flashPayDbHelper);
        // Any user who is not returned by the repository, or who is not connected, is sent to
        // LoginActivity and this screen finishes. In that case the views and listeners are never
        // set up.
        userSession = userRepository.getLogInUser();
        if (userSession != null && userSession.isConnected()) {

            Toolbar toolbar = findViewById(R.id.toolbar);
            creditedBtn = findViewById(R.id.credited_account);
            cancelBtn = findViewById(R.id.credited_cancel);
            progressBar=findViewById(R.id.id_credited_loading);
            paymentMethodGroup =findViewById(R.id.radio_method);
            maskedEditTextPhone = findViewById(R.id.txtMaskedEditTextPhone);
            editTextAmount = findViewById(R.id.amount);
            textViewInfo = findViewById(R.id.process_info);

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.title_activity_withdraw_money);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            paymentMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    selectPaymentMathod(group, checkedId);
                }
            });
            creditedBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        } else {
            FlashPayMarchandUtils.jumpToActivity(context, LoginActivity.class, null);
            finish();
        }
    }


    /**
     * Reads the group's current checked id and ignores the checkedId argument. An id that matches
     * none of the four buttons leaves the earlier method unchanged.
     */
    private void selectPaymentMathod(RadioGroup radioPaymentMethod, int checkedId) {
        int radioButtonID = radioPaymentMethod.getCheckedRadioButtonId();
        if (radioButtonID == R.id.radio_mtn) {
            this.method = "mtn";
        } else if (radioButtonID == R.id.radio_express_union) {
            this.method = "expressunion";
        } else if (radioButtonID == R.id.radio_orange) {
            this.method = "orange";
        } else if (radioButtonID == R.id.radio_visa) {
            this.method = "visa";
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credited_account:
                creditedAccount(v);
                break;

            case R.id.credited_cancel:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }

    /**
     * Before the validate call, initialize must run, because validate reads phoneNumber and
     * amount, which only initialize refreshes. initialize shows the progress bar, and both exit
     * paths hide it again.
     */
    private void creditedAccount(View view) {
        initialize();
        if (!validate(view)) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        CreditedAccountObject account = new CreditedAccountObject();
        // Hides the keyboard only after validation passes, so on errors it stays open for the user
        // to correct the fields.
        FlashPayMarchandUtils.hideKeyboard(withdrawMoneyActivity);
        account.setAmount(amount);
        account.setPhoneNumber(phoneNumber);
        account.setMethod(method);
        // For "mtn" this shows a USSD prompt, "Compose *126#", telling the user to confirm on the
        // phone. Every other method shows a generic in-progress message.
        textViewInfo.setText(method.equals("mtn") ? "Compose *126# Pour valider le payment" : "Payment en cours ...");
        // Both buttons stay disabled afterwards, so a second tap cannot build another request
        // while this one is shown.
        creditedBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Runs all three checks without returning early, so the method, phone and amount errors can
     * all appear together. For example, with no method chosen and an empty amount, the snackbar
     * and the amount error both show.
     */
    public boolean validate(View view) {
        boolean valid = true;
        if (this.method == null) {
            Snackbar.make(view, "Selectionnez un moyen pour crediter", Snackbar.LENGTH_INDEFINITE).show();
            valid = false;
        }
        // The phone check uses the number after PhoneNumberHelper.getLocalFormat, so the converted
        // string must be exactly 9 characters.
        if (this.phoneNumber == null || phoneNumber.length() != 9) {
            maskedEditTextPhone.setError("Please Enter valid Number ");
            valid = false;
        }

        // isEmpty() is tested first so parseInt never sees an empty string. Non-numeric text, or a
        // value above 2147483647, makes parseInt throw NumberFormatException, which counts as
        // invalid. Amounts below 100 are rejected, so "99" fails and "100" passes.
        boolean validAmount;
        try {
            validAmount = !amount.isEmpty() && Integer.parseInt(amount) >= 100;
        } catch (NumberFormatException e) {
            validAmount = false;
        }
        if (!validAmount) {
            editTextAmount.setError("Please Enter a valid  Amount Min 100 FCFA ");
            valid = false;
        }
        return valid;
    }


    /**
     * Shows the progress bar and snapshots the current input fields into the phoneNumber, amount
     * and maskNumber fields, so it must run before validate on each attempt.
     */
    public void initialize() {

        progressBar.setVisibility(View.VISIBLE);

        // The phone text is read through getText(false) on the masked field and then trimmed.
        maskNumber = maskedEditTextPhone.getText(false).toString().trim();
        // An empty field becomes null here and is never converted. This avoids calling
        // getLocalFormat with empty input.
        phoneNumber = !maskNumber.isEmpty() ? PhoneNumberHelper.getLocalFormat(maskNumber).trim() : null;
        amount = editTextAmount.getText().toString().trim();

    }
}
