/*
 * Posts one event id to goLive through AuthenticatedClient, which adds the Bearer token, under a
 * progress dialog shown on the main thread. The status code and raw body text go to the
 * StatusCallback, and the dialog is dismissed on success and on exception.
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

public class GoLiveTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GoLiveTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * Boxed, so a null id is sent as the text "null" rather than failing; 42 is sent as "42".
     */
    private final Integer eventId;

    public GoLiveTask(Context context, UserSession session, Integer eventId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.streamhub.example/api_v5/secure/goLive";
        Log.d(tag, "url " + url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("eventId", "" + eventId);
            RequestBody body = formBuilder.build();
            Response response = new AuthenticatedClient().executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());
            // Any HTTP status ends here, on the worker thread, before the dialog is dismissed.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception " + ex.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // If showing the dialog fails, the error is printed and the request still runs.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
