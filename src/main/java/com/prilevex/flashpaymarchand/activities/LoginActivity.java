/*
 * Signs a merchant in. On start, a session that is already connected goes straight to
 * FPServiceActivity; otherwise a username and password form is shown. A tap on the sign-in button
 * copies the trimmed input into fields, validates it, and posts a LoginObject through the
 * ApiInterface login call. A 2xx reply without its error flag has its account and user saved
 * through the two repositories, then HomeActivity opens and this screen finishes. Every other
 * outcome re-enables the button and hides the spinner so the user can retry, and optional message,
 * username and password extras let a caller offer a one-tap prefill.
 */
package com.prilevex.flashpaymarchand.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.models.user.Account;
import com.prilevex.flashpaymarchand.models.user.LoginObject;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.response.LoginResponse;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.AccountRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private UserSession userSession;
    private UserRepository userRepository;
    /**
     * Hold the intent extras at first, which may be the literal text "null", and after
     * initialize() the trimmed form input that validate() and signIn() read.
     */
    private String username;
    private String password;
    protected ProgressBar progressBar;
    private Button signInBtn;
    private TextView registerLink;
    private EditText editTextUserName;
    private EditText editTextPassword;
    /**
     * Both point at this activity: loginActivity is handed to hideKeyboard, and context is used by
     * the network callback for toasts and intents.
     */
    private Activity loginActivity;
    private Context context;
    private TextView loginTitle;
    private FlashPayDbHelper flashPayDbHelper;
    private AccountRepository accountRepository;

    /**
     * Converts HTML to styled text with the API the running platform offers: the flag-taking
     * overload from Android N onward, and the single-argument one below it.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = this;
        // Both repositories are built on the same helper from FlashPayDbHelper.getInstance, so the
        // account and user rows written after login go through one database helper.
        flashPayDbHelper = FlashPayDbHelper.getInstance(this);
        accountRepository = new AccountRepository(flashPayDbHelper);
        userRepository = new UserRepository(flashPayDbHelper);
        userSession = UserSession.getCurrentSession();

        // String.valueOf turns a missing extra into the four-letter text "null", which is why
        // later checks compare against "null" instead of testing for null.
        String message = String.valueOf(getIntent().getStringExtra("message"));
        username = String.valueOf(getIntent().getStringExtra("username"));
        password = String.valueOf(getIntent().getStringExtra("password"));

        // A connected session skips the form entirely, and finish() removes this screen so Back
        // does not return to it.
        if (userSession.isConnected()) {
            Intent intent = new Intent(LoginActivity.this, FPServiceActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            setContentView(R.layout.activity_login);
            final View parentLayout = findViewById(android.R.id.content);

            loginActivity = this;
            loginTitle = findViewById(R.id.login_title);
            editTextUserName = findViewById(R.id.username);
            editTextPassword = findViewById(R.id.password);
            progressBar = findViewById(R.id.id_login_loading);
            loginTitle.setText(getString(R.string.title_activity_login));

            // Only a caller that passed a message gets the indefinite snackbar; its action copies
            // the passed username and password into the form without submitting it.
            if (!message.equals("null")) {
                Snackbar.make(parentLayout, message, Snackbar.LENGTH_INDEFINITE)
                        .setAction("LOG IN NOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setCredentials(username, password);
                            }
                        })
                        .setActionTextColor(getResources().getColor(android.R.color.holo_green_dark)).show();
            }


            signInBtn = findViewById(R.id.signbtn);
            registerLink = findViewById(R.id.reghere);
            registerLink.setText(Html.fromHtml("<font color='#03a9f4'>I don't have account yet, create one</font>"));

            signInBtn.setOnClickListener(this);
            registerLink.setOnClickListener(this);
        }

    }

    /**
     * Prefills only when both values were supplied; if either extra was absent, nothing is
     * written.
     */
    private void setCredentials(String username, String password) {
        if (!username.equals("null") && !password.equals("null")) {
            this.editTextUserName.setText(username);
            this.editTextPassword.setText(password);
        }
    }


    public void register()

    {
        startActivity(new Intent(context, RegisterActivity.class));

    }

    /**
     * Checks both fields in turn so each empty one gets its own error, and on failure leaves the
     * button enabled and the spinner hidden. Input made only of spaces counts as empty because
     * initialize() trims first.
     */
    public boolean validate() {
        boolean valid = true;

        if (username.isEmpty()) {
            signInBtn.setEnabled(true);
            this.editTextUserName.setError("Please Enter valid User Name ");
            progressBar.setVisibility(View.GONE);
            valid = false;
        }

        if (password.isEmpty()) {
            signInBtn.setEnabled(true);
            this.editTextPassword.setError("Please Enter a valid  Password ");
            progressBar.setVisibility(View.GONE);
            valid = false;
        }
        return valid;
    }

    /**
     * Must run before validate(), which would otherwise check the intent extras instead of what
     * was typed.
     */
    public void initialize() {
        this.username = editTextUserName.getText().toString().trim();
        this.password = editTextPassword.getText().toString().trim();
    }


    @Override
    public void onClick(View v) {


        // The reghere link opens the registration page in a browser through goToRegisterPage, not
        // through register().
        switch (v.getId()) {

            case R.id.signbtn:
                signIn(v);
                break;
            case R.id.reghere:
                goToRegisterPage();

        }

    }

    private void goToRegisterPage() {
        final String page = "http://merchant-portal.example/accounts/register";
        Uri uri = Uri.parse(page);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void signIn(View v) {
        LoginObject userInfo = new LoginObject();

        // Read first, then validate, then lock the button and show the spinner, so a rejected form
        // never leaves the button disabled.
        initialize();
        if (!validate()) {
            return;
        }
        userInfo.setPassword(password);
        userInfo.setUserName(username);

        FlashPayMarchandUtils.hideKeyboard(loginActivity);

        // Disabling the button stops a second login request while this one is pending; every
        // callback path below either turns it back on or leaves the screen.
        this.signInBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        signInRemotely(userInfo, v);
    }

    private void signInRemotely(LoginObject loginObject, View view) {
        // Builds the Retrofit service and sends the request asynchronously; the result arrives in
        // onResponse or onFailure.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<LoginResponse> call = apiInterface.login(loginObject);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // A 2xx reply can still be a refused login, which the body marks with its error
                // flag and a message to show.
                if (response.isSuccessful()) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse.getError()) {
                        signInBtn.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, loginResponse.getMessage(), Toast.LENGTH_LONG).show();

                    } else {
                        // The account and user are saved before HomeActivity starts, and finish()
                        // afterwards keeps Back from reopening the login form.
                        Account account = loginResponse.getAccount();
                        accountRepository.saveAccount(account);
                        userRepository.saveUser(loginResponse);

                        startActivity(new Intent(context, HomeActivity.class));
                        progressBar.setVisibility(View.GONE);
                        finish();

                    }

                } else {
                    // For a non-2xx reply, the HTTP status text appears both on the username field
                    // and in a toast, and the raw error body is logged when present.
                    signInBtn.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    editTextUserName.setError(response.message() + " Not found or Activated");
                    Toast.makeText(context, " error content: " + response.message(), Toast.LENGTH_LONG).show();
                    if (response.errorBody() != null) {
                        FlashPayMarchandUtils.logErrorBody("Login Activity", response);
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Runs when no HTTP response arrived at all; it resets the form and shows a
                // generic connection message.
                signInBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Verifiez, votre connection et essayez plustard svp", Toast.LENGTH_LONG).show();
            }
        });
    }


}
