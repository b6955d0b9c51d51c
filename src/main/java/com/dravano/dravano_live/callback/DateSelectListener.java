/*
 * Passes a chosen date on as a string, with no format enforced.
 */
package com.dravano.dravano_live.callback;

public interface DateSelectListener {
    void onDateSelected(String date);
}
