/*
 * Sends a report about another user as an authenticated form: the session user's id, the reported
 * user's id and a reason. It hands the status code and body to a StatusCallback. No progress
 * dialog is opened or closed by this task. reportUser runs from doInBackground, so the callback is
 * invoked on the worker thread.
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

/**
 * An AsyncTask that reports a user with a reason
 */
public class ReportUserTask extends AsyncTask<Void, Void, Void> {
    private final String tag = ReportUserTask.class.getSimpleName();
    private final Context context;
    private final UserSession user;
    private final StatusCallback callback;
    private final String reason;
    /**
     * Id of the user being reported; it is sent under the form key reportingUserId.
     */
    private final String reportedUserId;

    public ReportUserTask(
                    final Context context,
                    final UserSession user,
                    final String reportedUserId,
                    final String reason,
                    StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.reportedUserId = reportedUserId;
        this.reason = reason;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        reportUser();
        return null;
    }

    /**
     * Returns null on every path; the server reply reaches the caller only through the callback.
     */
    public String reportUser() {

        String url = "https://www.media-platform.example/api_v5/secure/reportUser";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The reporter's id comes from the session and is read inside the try, so a null
            // session ends in onError. "" + turns the id into text, e.g. 17 into "17".
            formBuilder.add("user_id", "" + user.getUserId());
            formBuilder.add("reportingUserId", reportedUserId);
            // The reason is sent as given, with no length or emptiness check in this class.
            formBuilder.add("reason", reason);
            RequestBody formBody = formBuilder.build();

            AuthenticatedClient client = new AuthenticatedClient();

            Response response = client.executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // Every HTTP status goes to onResponse, and the caller must inspect the code to tell
            // success from failure.
            callback.onResponse(response.code(), responseStr);

        } catch (Exception e) {
            // Catches request, reading and callback failures; onError may get a null message and
            // can follow onResponse if the callback threw.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            callback.onError(e.getMessage());
        }
        return null;
    }
}
