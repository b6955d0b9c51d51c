/*
 * Posts one event id to the broadcast refresh endpoint through AuthenticatedClient on an AsyncTask
 * worker thread, behind a progress dialog. The HTTP status and raw body go to onResponse, and any
 * exception goes to onError.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class RefreshBroadcastTask extends AsyncTask<Void, Void, Void> {

    private final String tag = RefreshBroadcastTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final Integer eventId;

    /**
     * The event id is kept as a boxed Integer, so null is accepted here; user is not stored.
     */
    public RefreshBroadcastTask(Context context, UserSession user, Integer eventId,
                                StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // The request and its callback run on the worker thread.
        requestRefreshBroadcast();
        return null;
    }

    /**
     * The method returns null on every path; callers get the reply only through the callback.
     */
    public String requestRefreshBroadcast() {
        String url = "https://www.eventstream.example/api_v5/secure/refreshBroadCastEvent";
        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Concatenation sends eventId 12 as "12", and a null eventId as the text "null".
            formBuilder.add("eventId", "" + eventId);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);

            // string() reads and consumes the whole body.
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());

            Log.e("event details resp", responseStr);

            // onResponse fires before the dialog is dismissed. If it throws, the catch block
            // dismisses the dialog and then calls onError.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            Log.d(tag, "exception " + r.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before the request; a failure to show the dialog is printed and
     * the request still runs.
     */
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception s) {
            s.printStackTrace();
        }

    }
}
