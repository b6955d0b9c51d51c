/*
 * Posts an event id to the startLiveEvent endpoint on a background thread and passes the status
 * code and body to a StatusCallback, without any progress dialog.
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

public class StartLiveEventTask extends AsyncTask<Void, Void, Void>{

    private final String tag = StartLiveEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * eventId is a boxed Integer, so it may be null; the concatenation in sendRequest sends null
     * as the text "null".
     */
    private final Integer eventId;

    public StartLiveEventTask(Context context, UserSession session, Integer eventId, String user, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Runs on the worker thread, so the callbacks are called there too. It always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/startLiveEvent";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The id is sent as decimal text; for example, 17 becomes "17".
            formBuilder.add("eventId", ""+eventId);

            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Any HTTP status reaches onResponse. Only exceptions, including one thrown by
            // onResponse, reach onError.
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
        // No dialog is shown before the request.
        super.onPreExecute();
    }
}
