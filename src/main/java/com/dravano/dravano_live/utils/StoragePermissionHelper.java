/*
 * Checks read-external-storage access and starts a runtime request when it is missing. Below
 * Android M it always reports access, since permissions there are granted at install. On M and
 * above it returns true only when already granted. Otherwise it returns false at once and leaves
 * the user's answer to the activity's permission-result callback.
 */
package com.dravano.dravano_live.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermissionHelper {

	/**
	 * context must be an AppCompatActivity, because it is cast to one whenever the permission is
	 * missing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean checkStoragePermission(final Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// When Android says a rationale should be shown, which happens after an earlier
				// denial, the request waits until the user taps the dialog's positive button.
				// Cancelling the dialog sends no request at all.
				if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(true);
					builder.setTitle("Permission necessary");
					builder.setMessage("External storage permission is necessary");
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						public void onClick(DialogInterface dialog, int which) {
							// 123 is the request code that comes back with the result in the
							// activity's onRequestPermissionsResult; the direct request below uses
							// the same code.
							ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
				}
				// False only means no permission yet. Callers must not treat it as a final denial;
				// they retry after the result callback.
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
}
