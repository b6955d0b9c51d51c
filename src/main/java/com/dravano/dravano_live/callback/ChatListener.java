/*
 * Callbacks for a chat connection: on connecting, for each incoming JSON message, and for a list
 * of PubNub history items.
 */
package com.dravano.dravano_live.callback;

import com.google.gson.JsonObject;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;

import java.util.List;

public interface ChatListener {
    void onConnected();

    void onMessageReceived(JsonObject message);

    void onHistoryLoaded(List<PNHistoryItemResult> history);
}
