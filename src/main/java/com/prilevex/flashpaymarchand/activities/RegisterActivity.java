/*
 * Collects a new merchant's name, username, email, phone and password and submits them for
 * registration. A tap on the register button runs initialize(), then validate(), then shows a
 * progress dialog, disables the button and sends a RegisterObject through signUp() and
 * signUpRemotely(). A reply whose code is 200 opens LoginActivity with the username, password and
 * server description as extras, which that screen uses for its prefill snackbar; other replies
 * mark a duplicate username or email. Links in the agreement text open the policy or terms
 * screens, and a user who is already connected is sent to HomeActivity.
 */
package com.prilevex.flashpaymarchand.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.PhoneNumberHelper;
import com.prilevex.flashpaymarchand.helper.TextViewLinkHandler;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.models.user.MessageError;
import com.prilevex.flashpaymarchand.models.user.RegisterObject;
import com.prilevex.flashpaymarchand.models.user.RegisterResult;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.github.lorrilin.maskededittext.MaskedEditText;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private RegisterActivity registerActivity;
    private UserRepository userRepository;
    private UserSession userSession;
    private View parentLayout;

    private Button registerBtn;
    private EditText editTextName;
    private EditText editTextUserName;
    private EditText editTextEmail;
    private MaskedEditText editTextPhoneNumber;
    private EditText editTextPassword;
    private CheckBox checkBox;

    private String name;
    private String userName;
    private String email;
    private String phoneNumber;
    private String password;
    /**
     * Reset to true at the start of each validate() call and set to false by any failing check.
     */
    boolean valid = true;

    private ProgressDialog progressDialog;
    private Context context;
    private FlashPayDbHelper flashPayDbHelper;

    /**
     * Returns true for a null or empty collection.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        this.registerActivity = this;


        editTextName = findViewById(R.id.name);
        editTextUserName = findViewById(R.id.username);
        editTextEmail = findViewById(R.id.email);
        editTextPhoneNumber = findViewById(R.id.phoneNumber);


        TextView registerTitle = findViewById(R.id.register_title);
        editTextPassword = findViewById(R.id.password);
        TextView agreeText = findViewById(R.id.agree_text);
        parentLayout = findViewById(android.R.id.content);
        checkBox = findViewById(R.id.agree_box);
        context = this;
        // The agreement text comes from an HTML string resource whose links carry the
        // privacy_policy and terms_and_conditions keys handled below.
        agreeText.setText(Html.fromHtml(getString(R.string.link_html)));

        flashPayDbHelper = FlashPayDbHelper.getInstance(context);
        userRepository = new UserRepository(flashPayDbHelper);
        userSession = userRepository.getLogInUser();

        // finish() does not return from onCreate, so the listeners below are still set up before
        // the activity closes.
        if (userSession != null && userSession.isConnected()) {
            FlashPayMarchandUtils.jumpToActivity(context, HomeActivity.class, null);
            finish();
        }
        agreeText.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {

                // Any other link target is ignored. Opening either document also finishes this
                // screen, so Back from the document does not return here.
                if (url.equals("privacy_policy")) {

                    FlashPayMarchandUtils.jumpToActivity(context, PrivacyPolicyActivity.class, null);
                    finish();

                } else if (url.equals("terms_and_conditions")) {
                    FlashPayMarchandUtils.jumpToActivity(context, TermsConditionsActivity.class, null);
                    finish();


                }
            }
        });

        registerTitle.setText(getString(R.string.title_activity_register));
        TextView loginLink = findViewById(R.id.backlogin);
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backLogin();
            }
        });

        registerBtn = findViewById(R.id.regbtn);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    /**
     * Starts LoginActivity without finishing, so this screen stays on the back stack.
     */
    public void backLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void register() {

        // Validation runs before the dialog is created, so a rejected form never shows a dialog or
        // disables the button.
        initialize();
        if (!validate()) {
            return;
        }
        FlashPayMarchandUtils.hideKeyboard(registerActivity);

        progressDialog = new ProgressDialog(context,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("enregistrement en cours ...");
        progressDialog.show();
        // The button stays disabled until a callback in signUpRemotely turns it back on.
        registerBtn.setEnabled(false);
        signUp();

    }

    private void signUp() {

        RegisterObject userInfo = new RegisterObject();
        userInfo.setName(name);
        userInfo.setEmail(email);
        userInfo.setUserName(userName);
        userInfo.setPassword(password);
        userInfo.setPhoneNumber(phoneNumber);
        signUpRemotely(userInfo);

    }

    /**
     * Every check runs even after one fails, so all bad fields show their errors at once. For
     * example, a 4-character username and an unchecked box give a username error plus the
     * snackbar.
     */
    public boolean validate() {
        valid = true;
        if (name.isEmpty()) {

            this.editTextName.setError("Please Enter valid name");
            valid = false;

        }
        if (userName.isEmpty() || userName.length() < 5) {

            this.editTextUserName.setError("Please Enter valid user name");
            valid = false;

        }

        // Email must be non-empty and match Android's Patterns.EMAIL_ADDRESS.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            this.editTextEmail.setError("Please Enter valid Email");
            valid = false;

        }
        if (password.isEmpty() || password.length() < 5) {

            this.editTextPassword.setError("Please Enter a valid  Password min length 6");
            valid = false;

        }
        // phoneNumber is the converted value from initialize(); it must be exactly 9 characters,
        // and an empty field gives "", which fails here.
        if (phoneNumber.isEmpty() || phoneNumber.length() != 9) {

            this.editTextPhoneNumber.setError("Please Enter Phone number");
            valid = false;

        }
        if (!checkBox.isChecked()) {
            valid = false;
            Snackbar.make(parentLayout, "Vous déviez cocher les conditions d'utilisation", Snackbar.LENGTH_LONG).show();

        }
        if (!valid) {
            registerBtn.setEnabled(true);
        }


        return valid;
    }

    public void initialize() {

        this.name = editTextName.getText().toString().trim();
        this.userName = editTextUserName.getText().toString().trim();
        this.email = editTextEmail.getText().toString().trim();
        // The phone is read through MaskedEditText's getText(false) overload, and only a non-empty
        // value is passed to PhoneNumberHelper.getLocalFormat.
        String tempPhoneNumber = editTextPhoneNumber.getText(false).toString().trim();
        this.password = editTextPassword.getText().toString().trim();

        phoneNumber = (!tempPhoneNumber.isEmpty()) ? PhoneNumberHelper.getLocalFormat(tempPhoneNumber) : "";

    }

    private void signUpRemotely(final RegisterObject registerObject) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<RegisterResult> call = apiInterface.register(registerObject);
        call.enqueue(new Callback<RegisterResult>() {
            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {

                RegisterResult registerResult = response.body();
                // A non-2xx reply has no body: restore the form and show the HTTP status text.
                if (registerResult == null) {
                    registerBtn.setEnabled(true);
                    progressDialog.dismiss();
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Code 200 in the body marks success, and the credentials go to LoginActivity so
                // its snackbar action can fill the form. This activity is not finished here, so it
                // stays behind the login screen.
                if (registerResult.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("username", registerObject.getUserName());
                    bundle.putString("password", registerObject.getPassword());
                    bundle.putString("message", registerResult.getDescription());
                    FlashPayMarchandUtils.jumpToActivity(context, LoginActivity.class, bundle);
                    progressDialog.dismiss();
                    registerBtn.setEnabled(true);


                } else {
                    registerBtn.setEnabled(true);
                    progressDialog.dismiss();
                    // Only one field is marked: a username conflict takes priority over an email
                    // conflict, and any other error only restores the button and closes the
                    // dialog.
                    MessageError messageError = registerResult.getMessage();
                    boolean noEmailError = messageError.getEmail().isEmpty();
                    if (!messageError.getUsername().isEmpty()) {
                        editTextUserName.setError("User Name already exist");

                    } else if (!noEmailError) {
                        editTextEmail.setError("Email already exist");
                    }
                }


            }


            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                // Runs when no reply arrived; it resets the button and dialog and shows a generic
                // connection message.
                registerBtn.setEnabled(true);
                progressDialog.dismiss();
                Toast.makeText(context, "Verifiez, votre connection et essayez plustard svp", Toast.LENGTH_LONG).show();
            }
        });
    }


}
