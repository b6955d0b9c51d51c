// Stands in for the Facebook SDK's FacebookSdk. The served SDK (com.facebook.android:facebook-core) throws here
// without a Facebook app id in the manifest, which the app has none of; this does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
