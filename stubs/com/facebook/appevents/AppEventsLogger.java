// Stands in for the Facebook SDK's AppEventsLogger, which needs the SDK initialised (see FacebookSdk); it does nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
