/*
 * Reports a clicked item as a JSONObject plus one extra string.
 */
package com.dravano.dravano_live.callback;

import org.json.JSONObject;

public interface ItemClickListener {
    void onItemClick(JSONObject item, String extra);
}
