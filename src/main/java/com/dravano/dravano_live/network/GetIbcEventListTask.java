/*
 * Loads an event list with an empty authenticated POST on a background thread and reports the
 * status code and body through a StatusCallback. The showLoading flag decides in onPreExecute
 * whether a progress dialog appears. getIbcEventList calls dismissProgress after the callback
 * regardless of that flag.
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

public class GetIbcEventListTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GetIbcEventListTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * Read only in onPreExecute; it has no effect on the dismiss calls in getIbcEventList.
     */
    private final boolean showLoading;

    public GetIbcEventListTask(Context context, UserSession session, boolean showLoading, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    protected Void doInBackground(Void... params) {
        getIbcEventList();
        return null;
    }

    public String getIbcEventList() {

        String url = "https://www.eventapp.example/api_v5/secure/getIBCEventList";

        Log.d(tag, "url " + url);

        try {

            // The form has no fields, so the POST carries an empty form-encoded body.
            RequestBody requestBody = new FormEncodingBuilder()
                    .build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);

            final String responseStr = resp.body().string();

            Log.e(tag, "responseStr " + responseStr);
            Log.e(tag, "response.code() :" + resp.code());

            callback.onResponse(resp.code(), responseStr);

            // Runs whether or not showLoading was true.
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

            if(showLoading){
                // Guarded by the flag; an exception from showing the dialog is printed and does
                // not stop the request.
                ProgressUtils.showProgress(context, "Please wait...");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
