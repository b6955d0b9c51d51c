/*
 * Reports whether the app currently holds one runtime permission, with one method each for camera,
 * write external storage, read phone state and record audio. Each one asks ContextCompat and
 * returns a boxed Boolean that is true only when the answer is PERMISSION_GRANTED. None of them
 * requests a permission; they only read the current state.
 */
package com.dravano.dravano_live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecks {
    /**
     * A result of false covers both a denied permission and one that has not been asked for yet,
     * since only PERMISSION_GRANTED counts as true.
     */
    public static Boolean hasCameraPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static Boolean hasWriteStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static Boolean hasPhoneStatePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static Boolean hasRecordAudioPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
}
