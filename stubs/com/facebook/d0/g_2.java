// Stands in for the Facebook SDK's AppEventsLogger (obfuscated name); the SDK is not served, so it does nothing.
package com.facebook.d0;

import android.app.Application;

public class g_2 {

    public static void a(Application application) {
    }
}
