package com.dravano.dravano_live;

import android.app.Application;

import com.facebook.d0.g_2;
import com.facebook.k_2;

import e.e.a.v;

public class DravanoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created.
        v.d(this,"YOUR_APP_KEY");
        k_2.w(getApplicationContext());
        g_2.a(this);
        //Facebook SDK
    }
}
