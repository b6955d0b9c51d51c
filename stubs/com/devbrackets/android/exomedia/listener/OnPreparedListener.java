// Stands in for ExoMedia 4's OnPreparedListener (not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
