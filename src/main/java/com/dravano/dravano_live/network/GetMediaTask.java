/*
 * Requests media for an agent code by posting it as an authenticated form, then passes the status
 * code and body to a StatusCallback. onPreExecute shows a progress dialog on the main thread.
 * getMedia, called from doInBackground, invokes the callback and then dismisses the dialog on the
 * worker thread. HTTP error statuses still go to onResponse; onError is used only for thrown
 * exceptions.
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

public class GetMediaTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GetMediaTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String agentCode;

    public GetMediaTask(Context context, UserSession user, String agentCode, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.agentCode = agentCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // If the dialog cannot be opened, the exception is printed and the request goes ahead
            // without it.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getMedia();
        return null;
    }

    /**
     * Returns null on every path; the caller gets the reply only through the callback.
     */
    public String getMedia() {

        String url = "https://www.media-platform.example/api_v5/secure/getMedia";

        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The agent code is sent unchanged under the key agent_code.
            formBuilder.add("agent_code", agentCode);
            RequestBody formBody = formBuilder.build();

            Response response = new AuthenticatedClient().executeWithAuth(formBody, url, context);

            String responseStr = response.body().string();

            // The full body is logged at error level under a fixed tag, not the class tag.
            Log.e("broadcast response: ", responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // The callback runs before dismissProgress, while the dialog is still showing.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Catches failures from the request, from reading the body and from onResponse itself;
            // in that last case onError follows onResponse.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
