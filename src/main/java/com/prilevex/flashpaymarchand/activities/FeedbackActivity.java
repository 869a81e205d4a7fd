/*
 * Feedback form screen. onCreate binds the views, sets one font on the header texts and wires the
 * send button to prepareFeedback, which passes non-empty text to
 * FlashPayMarchandUtils.sendFeedback and then leaves the screen. The toolbar's up button behaves
 * like back.
 */
package com.prilevex.flashpaymarchand.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;

public class FeedbackActivity extends AppCompatActivity {

    private Context context;
    private TextView tvTitle ;
    private TextView tvContent;
    private TextView tvFeedbackNew;
    private TextView tvGreeting;
    private TextView tvHelpUS;

    private Toolbar mToolbar;
    private WebView webView;
    private EditText etFeedbackContent;
    private Button feedbackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_feedback);

        FlashPayMarchandUtils.getApplicationVersion(context);

        mToolbar = findViewById(R.id.toolbar);

        tvFeedbackNew = findViewById(R.id.new_feedback_msg);
        tvGreeting = findViewById(R.id.feedback_greeting);
        tvTitle = findViewById(R.id.feedback_title);
        tvContent = findViewById(R.id.feedback_noticed_burg);
        tvHelpUS = findViewById(R.id.feedback_help_us);
        // Must run after the findViewById calls above, because it uses the fields they assign.
        applyStyleOnTexView();

        feedbackBtn = findViewById(R.id.feedback_btn_send);
        etFeedbackContent = findViewById( R.id.feedback_content );

        setSupportActionBar( mToolbar );
        getSupportActionBar().setTitle( R.string.title_activity_feedback_reminder );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( true );


        feedbackBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                prepareFeedback();
            }
        } );

    }


    private void applyStyleOnTexView() {
        // One Typeface is loaded and shared by all five header TextViews.
        Typeface TYPEFACE = ResourcesCompat.getFont(context, R.font.roboto_black);

        tvFeedbackNew.setTypeface(TYPEFACE);
        tvGreeting.setTypeface(TYPEFACE);
        tvTitle.setTypeface( TYPEFACE );
        tvContent.setTypeface( TYPEFACE );
        tvHelpUS.setTypeface( TYPEFACE );
    }

    /**
     * Reads the typed text. If it is empty, an inline error is shown and the screen stays open. If
     * it is not empty, it is sent and the screen is closed. Text made only of spaces counts as
     * non-empty and is sent.
     */
    private void prepareFeedback() {
        if ( etFeedbackContent != null ) {
            final String message = etFeedbackContent.getText().toString();

            if ( !message.isEmpty() ) {
                FlashPayMarchandUtils.sendFeedback( this, message );
                // Called after sendFeedback returns, so the message is handed off before the
                // activity closes.
                onBackPressed();
            } else
                etFeedbackContent.setError( "Please fill content here" );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            // The toolbar up arrow arrives as android.R.id.home. Returning true consumes it after
            // running the same back handling as the system button.
            case android.R.id.home :
                this.onBackPressed();
                return true;

            default :
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( final Menu menu ) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }
}
