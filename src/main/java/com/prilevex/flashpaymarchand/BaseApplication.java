/*
 * Sets up process-wide state when the app starts. onCreate stores the application object in a
 * static field for getInstance, registers a receiver for connectivity-change broadcasts, resolves
 * the accent colour into progressViewColor and registers the Material icon font module.
 * getInstance returns null until onCreate has run.
 */
package com.prilevex.flashpaymarchand;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.prilevex.flashpaymarchand.broadcast.NetworkStateChecker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    /**
     * Package-private and set only in onCreate, so it is 0 before the application is created.
     */
    int progressViewColor;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        registerIntent(this);
        // The getColor overload that takes a theme exists only from API 23 (M), so older devices
        // use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            progressViewColor = this.getResources().getColor(R.color.colorAccent, null);
        }else{
            progressViewColor = this.getResources().getColor(R.color.colorAccent);
        }


        Iconify.with(new MaterialModule());

    }
    public static BaseApplication getInstance() {
        return sInstance;
    }

    private void registerIntent(Context mContext) {
         IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
         // Registered on the application context for CONNECTIVITY_ACTION, so each connectivity
         // change reaches a new NetworkStateChecker.
         mContext.registerReceiver(new NetworkStateChecker(), filter);
    }
}
