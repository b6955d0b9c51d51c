/*
 * Runs once when the application process starts: after the base setup it initializes the Facebook
 * SDK with the application context and then turns on Facebook app event logging.
 */
package com.dravano.dravano_live;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import e.e.a.v;

public class DravanoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        v.d(this,"YOUR_APP_KEY");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        //Facebook SDK
    }
}
