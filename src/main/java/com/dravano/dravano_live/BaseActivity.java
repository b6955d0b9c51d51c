/*
 * Base class for activities that locks the screen to landscape, gives subclasses an empty click
 * handler to override, and registers a receiver for connectivity and Wi-Fi state broadcasts when
 * the activity is created.
 */
package com.dravano.dravano_live;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.receivers.ConnectivityReceiver;
import com.dravano.dravano_live.utils.AppUtils;

public abstract class BaseActivity extends AppCompatActivity  implements View.OnClickListener {

    ConnectivityReceiver connectivityReceiver;
    /**
     * Static, so one value is shared by every activity that extends this class.
     */
    public static boolean connected;
    IntentFilter intentFilter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.isNetworkAvailable(this);
        connectivityReceiver = new ConnectivityReceiver();
        registerConnectivityReceiver();
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Registers the receiver only if the network is available at that moment, so an activity
     * created while offline gets no change broadcasts from it.
     */
    void registerConnectivityReceiver() {
        // Any exception from the check or the registration is caught and printed, so onCreate
        // still goes on to set the orientation.
        try {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // The filter is an instance field, so each call adds these actions to the same filter
            // again.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            registerReceiver(connectivityReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
