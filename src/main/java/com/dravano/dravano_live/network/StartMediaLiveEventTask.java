/*
 * Posts an agent code and a numeric event type to the startMediaLiveEvent endpoint on a background
 * thread and passes the reply to a StatusCallback, with no progress dialog. MediaStopEventTask
 * sends the same agent_code and event_type field names, along with an agent event id and times.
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

public class StartMediaLiveEventTask extends AsyncTask<Void, Void, Void>{

    private final String tag = StartMediaLiveEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String agentCode;
    private final int eventType;

    public StartMediaLiveEventTask(Context context, UserSession session, String agentCode,
                          int eventType, String user, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.agentCode = agentCode;
        this.eventType = eventType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * The callbacks run on the worker thread, and the return value is always null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/startMediaLiveEvent";
        Log.e(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("agent_code", ""+agentCode);
            // The int is sent as decimal text; for example, 3 becomes "3". A null agentCode is
            // sent as "null".
            formBuilder.add("event_type", "" + eventType);


            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            // The body is logged at error level under a fixed tag.
            Log.e("media event start resp ", responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Every HTTP status goes to onResponse. Only exceptions, including one from
            // onResponse, go to onError.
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
        super.onPreExecute();
    }
}
