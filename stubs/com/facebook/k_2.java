// Stands in for the Facebook SDK's FacebookSdk (obfuscated name); the SDK is not served, so it does nothing.
package com.facebook;

import android.content.Context;

public class k_2 {

    public static void w(Context context) {
    }
}
