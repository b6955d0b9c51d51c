/*
 * Gathers static helpers for Android UI and system calls: snackbars, network checks, soft keyboard
 * control, text sharing, orientation locking and logging the app's signing key hashes. Each method
 * acts through the Context, Activity or View it is given and keeps no state between calls.
 */
package com.dravano.dravano_live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

import java.security.MessageDigest;

public final class AppUtils {
    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showMessage(View view, String message) {
        // Shows the message as a long snackbar, exactly like showSnackbar.
        showSnackbar(view, message);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, or when there is one that is not
        // connected.
        return info != null && info.isConnected();
    }

    private static View focusedView(Context context) {
        if (!(context instanceof Activity)) return null;
        Activity activity = (Activity) context;
        // Returns null for a context that is not an Activity, so the keyboard helpers then do
        // nothing. When no view has focus, the decor view is used so a window token is still
        // available.
        return activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
    }

    public static void hideKeyboard(Context context) {
        View view = focusedView(context);
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the chosen view, passing no extra flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        View view = focusedView(context);
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks for the keyboard to be shown, with SHOW_IMPLICIT; this method never hides it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "Share via");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareUrl(Context context, String url) {
        // Sends the URL as plain text through the same chooser as shareText.
        shareText(context, url);
    }

    public static void shareLink(Context context, String url) {
        // Also shares the URL as plain text through shareText.
        shareText(context, url);
    }

    public static void fixOrientation(Activity activity) {
        // Locks to portrait on every SDK level except API 26 (O), where the requested orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void getKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in Java. A new digest is made for each signature, so each hash
                // covers one certificate only.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Logs the digest as Base64 on one line under the tag KeyHash, one line per
                // signature.
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or digest, is logged with its message and no
            // hash is printed.
            Log.e("KeyHash", "" + e.getMessage());
        }
    }
}
