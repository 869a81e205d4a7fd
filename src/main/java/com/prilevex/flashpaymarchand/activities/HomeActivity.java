/*
 * Main screen after login. onCreate reads the logged-in user through UserRepository. With no
 * connected session it opens LoginActivity and finishes. Otherwise it picks a layout by screen
 * width, sets up the toolbar, drawer, feedback button and navigation header from the UserSession,
 * routes drawer items to other activities and can show a message passed in the "message" extra.
 * logout clears the session both in the repository and in memory.
 */
package com.prilevex.flashpaymarchand.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilevex.flashpaymarchand.PrefsActivity;
import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.fragments.FPServiceFragment;
import com.prilevex.flashpaymarchand.helper.CircleTransform;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeActivity extends AppCompatActivity {

    FrameLayout detailView;
    private Context context;
    /**
     * Loaded once in onCreate. logout later reads its user name and clears its connected flag.
     */
    private UserSession userSession;
    private UserRepository userRepository;
    private TextView navLastUpdate;
    private TextView navBalance;
    private TextView navBalanceOffLine;
    private TextView navFullName;
    private CircleImageView navProfileImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // getStringExtra returns null when the extra is absent, and String.valueOf turns that into
        // the text "null". The check further down relies on this.
        String msg = String.valueOf(getIntent().getStringExtra("message"));


        FlashPayDbHelper dbHelper= FlashPayDbHelper.getInstance(context);
        userRepository = new UserRepository(dbHelper);
        // A null session or one that is not connected leads to the login branch at the end of
        // onCreate.
        userSession = userRepository.getLogInUser();
        if (userSession != null && userSession.isConnected()) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // commit() schedules the transaction rather than running it at once. By the time it
            // executes, setContentView below has created the container it targets.
            ft.add(R.id.fragment, new FPServiceFragment()).commit();

            // The smallest width decides the layout. For example, 600dp or more (a 7-inch tablet)
            // gives the large layout, and 360dp (a typical phone) gives the small one.
            int screenSize = getResources().getConfiguration().smallestScreenWidthDp;

            if (screenSize >= 600) {
                setContentView(R.layout.activity_home_large);
            } else {
                setContentView(R.layout.activity_home_small);
            }


            Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            // Connects the drawer to the toolbar's navigation icon. The two strings are the
            // accessibility descriptions for opening and closing.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // The toggle listens to drawer slides so the toolbar icon tracks the drawer's
            // position.
            drawer.setDrawerListener(toggle);

            // Makes the icon match the drawer's current open or closed state, which matters when
            // the drawer is restored already open.
            toggle.syncState();

            FloatingActionButton fabFeedback = findViewById(R.id.fab);

            fabFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FlashPayMarchandUtils.jumpToActivity( context, FeedbackActivity.class, null );


                }
            });

            View mainContent = findViewById(R.id.parentHome);
            NavigationView navigationView = findViewById(R.id.nav_view);
            // Header views live in the NavigationView's first header, not in the activity layout,
            // so they are looked up from it.
            View headerView = navigationView.getHeaderView(0);
            navLastUpdate = headerView.findViewById(R.id.nav_last_update);
            navBalance = headerView.findViewById(R.id.nav_balance);
            navBalanceOffLine = headerView.findViewById(R.id.nav_balance_off_line);
            navFullName = headerView.findViewById(R.id.nav_full_name);
            navProfileImage = headerView.findViewById(R.id.nav_header_imageView);


            if (userSession != null && userSession.isConnected()) {
                navFullName.setText(userSession.getFullName());
                // The value is joined as text. For example, a balance of 2500 shows "Balance 2500
                // XAF".
                navBalance.setText("Balance " + userSession.getBalance() + " XAF");
                navBalanceOffLine.setText("Balance OffLine " + userSession.getBalanceOffLine() + " XAF");
                // Shows the time this activity was created. Nothing here refreshes it later.
                navLastUpdate.setText(FlashPayMarchandUtils.currentFullDate());

                // TextUtils.isEmpty treats null and "" the same, so both show the bundled default
                // avatar.
                if (!TextUtils.isEmpty(userSession.getImagePath())) {
                    // The stored image path is appended to the uploads base URL to form the avatar
                    // address.
                    String url = "https://merchant-pay.example/uploads/avatars/" + userSession.getImagePath();
                    // Loads the uploaded avatar with a half-size thumbnail shown first, cropped to
                    // a circle. DiskCacheStrategy.ALL caches both the source and the transformed
                    // image.
                    Glide.with(context).load(url).thumbnail(0.5f).crossFade().transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL).into(navProfileImage);
                    // Clears any colour filter on the image view so the photo shows in its own
                    // colours.
                    navProfileImage.setColorFilter(null);
                } else {
                    navProfileImage.setImageResource(R.drawable.default_avatar);
                    navProfileImage.setVisibility(View.VISIBLE);
                }

            }


            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {

                    // Each known item opens its own screen. Any other id skips the switch and only
                    // closes the drawer.
                    switch (menuItem.getItemId()) {

                        case R.id.nav_message_not_deliver:
                            FlashPayMarchandUtils.jumpToActivity(context, OfflinePaymentActivity.class, null);
                            break;


                        case R.id.nav_whatsapp:
                            sendAppMsg();
                            break;

                        case R.id.nav_transaction:
                            FlashPayMarchandUtils.jumpToActivity(context, TransactionActivity.class, null);
                            break;

                        case R.id.nav_account:
                            FlashPayMarchandUtils.jumpToActivity(context, WithdrawMoneyActivity.class, null);
                            break;

                        case R.id.nav_feedback:
                            FlashPayMarchandUtils.jumpToActivity(context, FeedbackActivity.class, null);
                            break;

                        case R.id.nav_settings:
                            FlashPayMarchandUtils.jumpToActivity(context, PrefsActivity.class, null);
                            break;

                        case R.id.nav_about:
                            FlashPayMarchandUtils.jumpToActivity(context, AboutActivity.class, null);
                            break;

                        case R.id.nav_signout:
                            logout();
                            break;


                    }

                    // Runs after every selection, including sign out, so the drawer is closed
                    // either way.
                    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                    drawerLayout.closeDrawer(GravityCompat.START);

                    // Returning true marks the tapped item as the selected one.
                    return true;
                }
            });

            // Skips the snackbar when the extra was absent. A message whose text is literally
            // "null" is skipped too.
            if (!msg.equals("null")) {
                final Snackbar snackbar = Snackbar.make(mainContent, msg, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        } else {
          // finish() removes this activity so pressing back from login does not return to it.
          startActivity(new Intent(this, LoginActivity.class));
          finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {
            // The search item only shows a short toast. It does not run a search.
            Toast.makeText(getApplicationContext(), "Search...", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void sendAppMsg() {
        // Uses an ACTION_VIEW intent with a chat link, so whichever installed app handles that
        // link opens it.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
        startActivity(sendIntent);
    }

    /**
     * Marks the user as logged out in the repository by user name, then clears the in-memory flag.
     * The activity is finished before the login screen starts, and context is still valid for that
     * call.
     */
    private void logout(){
        userRepository.logOutUser(userSession.getUserName());
        userSession.setConnected(false);
        finish();
        FlashPayMarchandUtils.jumpToActivity(context, LoginActivity.class, null);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
