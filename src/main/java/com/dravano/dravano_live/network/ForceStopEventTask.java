/*
 * Sends a force-stop request for one event id on a background thread and hands the status code and
 * response text to a StatusCallback. The dialog is shown in onPreExecute on the UI thread.
 * forceStopEvent dismisses it after the callback, on success and on exception alike. The request
 * is a single-field form posted through AuthenticatedClient.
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

public class ForceStopEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ForceStopEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * Boxed, so a null id is concatenated into the text "null" and sent as that.
     */
    private final Integer eventId;

    public ForceStopEventTask(Context context, UserSession session, Integer eventId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        forceStopEvent();
        return null;
    }

    /**
     * Returns null in all cases; callers read the result from the callback, which is invoked on
     * the worker thread.
     */
    public String forceStopEvent() {

        String url = "https://www.eventapp.example/api_v5/secure/forceStopEvent";

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("eventId", eventId + "");
            RequestBody requestBody = formBuilder.build();

            // Any exception from building, sending or reading the body goes to the catch, which
            // dismisses the dialog and calls onError with the exception message.
            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);

            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            Log.e("event details resp", responseStr);

            // The body string has already been read above and an OkHttp body can be read only
            // once, so callers get the text only through this argument.
            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();

            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
