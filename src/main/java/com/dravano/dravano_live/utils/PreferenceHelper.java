/*
 * Reads and writes string values in the app's default SharedPreferences file. Each call looks the
 * file up again from the given context, so the two methods need no setup and can be called in any
 * order.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceHelper {

	/**
	 * Shared across all callers; it holds the string returned by the most recent getPreference
	 * call.
	 */
	static String lastValue;

	public static String getPreference(Context context, String keyToFindValueFor) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit(); //code to commit changes to preferences
		editor.commit();
		// A key that was never saved reads as the empty string, not null.
		lastValue = sp.getString(keyToFindValueFor, "");
		return lastValue;
	}

	/**
	 * commit writes synchronously, so the value can be read back by getPreference as soon as this
	 * returns.
	 */
	public static void savePreference(Context context, String keyToSaveStringAgainst, String keyValue) { //saves to the preference file;
		Log.e("m***   ", keyToSaveStringAgainst + "             " + keyValue);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyToSaveStringAgainst, keyValue);
		editor.commit();
	}
}
