/*
 * Requests a ticket list with an empty authenticated POST on a background thread and forwards the
 * status code and response text to a StatusCallback. A progress dialog is shown in onPreExecute
 * and dismissed after the callback on both the success and the exception path.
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

public class ScanIbcTicketListTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ScanIbcTicketListTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;

    public ScanIbcTicketListTask(Context context, UserSession session, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        scanIbcTicketList();
        return null;
    }

    /**
     * Always returns null; the result reaches the caller only through the callback.
     */
    public String scanIbcTicketList() {

        String url = "https://www.eventapp.example/api_v5/secure/scanIBCTicketList";

        Log.d(tag, "url " + url);

        try {

            // No fields are added before build() is called.
            RequestBody requestBody = new FormEncodingBuilder()
                    .build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);

            // Reading the body consumes it, so this one string is reused for the log lines and the
            // callback.
            final String responseStr = resp.body().string();

            Log.e("force stop response ", responseStr);

            Log.d(tag, "response.code() :" + resp.code());

            Log.e("event details resp", responseStr);

            // Runs on the worker thread before the dialog is dismissed, so the dialog is still
            // showing while the callback runs.
            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();

            // Any exception, including one raised by onResponse, dismisses the dialog first and
            // then reports its message.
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
