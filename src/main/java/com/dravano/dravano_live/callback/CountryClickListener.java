/*
 * Reports a clicked row as its position plus the whole JSONArray list.
 */
package com.dravano.dravano_live.callback;

import org.json.JSONArray;

public interface CountryClickListener {
    void onCountryClick(int position, JSONArray items);
}
