/*
 * Requests the PDF list for one event through AuthenticatedClient on an AsyncTask worker thread,
 * behind a progress dialog. The HTTP status and raw body go to onResponse, and any exception goes
 * to onError.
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

public class EventPdfListTask extends AsyncTask<Void, Void, Void> {

    private final String tag = EventPdfListTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;

    /**
     * The adForumId argument is stored as the event id; user is not kept.
     */
    public EventPdfListTask(Context context, UserSession user, String adForumId,
                            StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = adForumId;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // Runs synchronously on the worker thread, so the callback fires there.
        requestEventPdfList();
        return null;
    }

    /**
     * The method returns null on every path; the response reaches callers only through the
     * callback.
     */
    public String requestEventPdfList() {
        String url = "https://www.eventstream.example/api_v5/secure/eventPdfList";
        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Concatenating with "" sends a null eventId as the literal text "null".
            formBuilder.add("eventId", "" + eventId);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            // Any failure from AuthenticatedClient, or from reading the body below, falls into the
            // catch block.
            Response response = authClient.executeWithAuth(body, url, context);

            String responseStr = response.body().string();
            Log.e("force stop response ", responseStr);
            Log.d(tag, "response.code() :" + response.code());

            Log.e("event details resp",responseStr);

            // onResponse fires before the dialog is dismissed. If it throws, onError also fires
            // from the catch block.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            Log.d(tag, "exception " + r.getMessage());
            // On failure the dialog is closed before onError runs.
            ProgressUtils.dismissProgress();
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before the request; a failure to show the dialog is printed and
     * ignored.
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
