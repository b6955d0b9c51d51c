// Stands in for the social sign-in services (Facebook, Google): none is reachable here, so no account is returned unless a test sets one.
package com.dravano.stub;

import android.app.Activity;

import org.json.JSONObject;

public final class SocialSignIn {

    // Written only by tests: the account a sign-in returns.
    public static JSONObject account;

    // The account as UpdateProfileActivity's isFromSocialLogin reads it, or null when not signed in.
    public static JSONObject signIn(Activity activity, String provider) {
        return account;
    }
}
