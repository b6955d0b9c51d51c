/*
 * On each broadcast it receives, it recomputes whether a network is connected and stores the
 * result in the static BaseActivity.connected, which other code can then read.
 */
package com.dravano.dravano_live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravano.dravano_live.BaseActivity;
import com.dravano.dravano_live.utils.AppUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity.connected = AppUtils.isNetworkAvailable(context);
    }
}
