/*
 * Shows a long snackbar that explains the permissions the app needs and offers an "Open Settings"
 * action. Tapping the action launches the system app-details screen for this package. The context
 * given to the constructor is used both as the activity that hosts the snackbar and as the starter
 * of the settings intent.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.dravano.dravano_live.R;

public class PermissionSnackbarHelper {
    /**
     * This must be an AppCompatActivity when showPermissionSnackbar is called, because it is cast
     * to one there.
     */
    private Context context;
    /**
     * Holds the most recently shown snackbar; each call to showPermissionSnackbar replaces it.
     */
    private Snackbar snackbar;

    public PermissionSnackbarHelper(Context context) {
        this.context = context;
    }

    /**
     * The "package:" Uri points the app-details settings screen at this app. NEW_TASK lets it
     * start from a non-activity context. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings
     * screen out of the back stack and the recents list once the user leaves it.
     */
    private void openAppSettings() {
        final String packageName = context.getPackageName();

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public void showPermissionSnackbar() {
        // The snackbar is anchored to the activity's content root, so it appears over whatever
        // layout the activity has set.
        Snackbar snackbar = Snackbar
                .make(((AppCompatActivity) context).findViewById(android.R.id.content),
                        R.string.permissions_requested, Snackbar.LENGTH_LONG);

        // The action only opens settings; nothing here listens for the user's return or checks the
        // permissions again.
        snackbar.setAction("Open Settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionSnackbarHelper.this.openAppSettings();
            }
        });

        this.snackbar = snackbar;

        // Changing message text color
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // setMaxLines(3) lets a longer permission message wrap to three lines instead of being cut
        // off by the snackbar's default limit.
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(3);

        this.snackbar.show();
    }
}
