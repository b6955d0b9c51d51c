/*
 * Signals that a list changed, without saying which entries changed or how.
 */
package com.dravano.dravano_live.callback;

public interface OnListChangeListener {
    void onListChanged();
}
