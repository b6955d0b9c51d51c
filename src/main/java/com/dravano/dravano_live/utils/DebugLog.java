/*
 * Writes a key and message to Android's error log, but only while this instance's enabled flag is
 * true; it starts false.
 */
package com.dravano.dravano_live.utils;

import android.util.Log;

public class DebugLog {

    boolean enabled = false;

    public void log(String key,String msg){
        if(enabled)
            Log.e(key , msg);
    }
}
