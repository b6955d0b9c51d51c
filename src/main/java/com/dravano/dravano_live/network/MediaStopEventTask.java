/*
 * Posts an agent code, agent event id, event type and start and end times to the mediaStopEvent
 * endpoint on a background thread, then passes the reply to a StatusCallback. No progress dialog
 * is involved; the caller reacts in onResponse or onError.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class MediaStopEventTask extends AsyncTask<Void, Void, Void>{

    private final String tag = MediaStopEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String agentCode;
    private final int eventType;
    private final int agentEventId;
    private final String startTime;
    private final String endTime;

    /**
     * The constructor takes agentEventId before eventType, which is the reverse of the field
     * order. Because both are ints, positional arguments can be swapped without a compile error.
     */
    public MediaStopEventTask(Context context, UserSession session, String agentCode,
                          int agentEventId, int eventType, String startTime,
                          String endTime, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.agentCode = agentCode;
        this.eventType = eventType;
        this.agentEventId = agentEventId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Runs on the worker thread, and the callbacks run there too. It always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/mediaStopEvent";
        Log.e(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Each value is joined to "" so the ints become decimal text and null strings become
            // "null"; for example, an eventType of 2 is sent as "2". Field names here are
            // snake_case.
            formBuilder.add("agent_code", ""+agentCode);
            formBuilder.add("agent_event_id", ""+agentEventId);
            formBuilder.add("event_type", ""+eventType);
            formBuilder.add("start_time", ""+startTime);
            formBuilder.add("end_time", ""+endTime);

            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Every HTTP status goes to onResponse. onError is used only for exceptions, including
            // one thrown by onResponse.
            callback.onResponse(response.code(), responseStr);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception "+ ex.getMessage());
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Nothing is shown before the request starts.
        super.onPreExecute();
    }
}
