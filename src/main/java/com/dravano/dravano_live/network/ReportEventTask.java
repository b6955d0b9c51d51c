/*
 * Sends a report about an event as an authenticated form, carrying the reporter's user id, the
 * event id and a reason. It passes the status code and body to a StatusCallback. This task calls
 * no ProgressUtils methods, so no dialog is shown or dismissed around the request. reportEvent is
 * called from doInBackground and so invokes the callback on the worker thread.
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
 * An AsyncTask that reports an event with a reason
 */
public class ReportEventTask extends AsyncTask<Void, Void, Void> {
    private final String tag = ReportEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String reason;
    private final String eventId;
    private final UserSession user;

    public ReportEventTask(
                    final Context context,
                    final UserSession user,
                    final String eventId,
                    final String reason,
                    StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
        this.reason = reason;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        reportEvent();
        return null;
    }

    /**
     * Returns null on every path; the result is delivered only through the callback.
     */
    public String reportEvent() {

        String url = "https://www.media-platform.example/api_v5/secure/reportEvent";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The session is read inside the try, so a null user surfaces through onError. The id
            // is converted to text with "" +, so 17 becomes "17".
            formBuilder.add("user_id", "" + user.getUserId());
            // eventId and reason are sent exactly as given, with no checks here.
            formBuilder.add("eventId", eventId);
            formBuilder.add("reason", reason);
            RequestBody formBody = formBuilder.build();

            AuthenticatedClient client = new AuthenticatedClient();

            Response response = client.executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // Any status, including 4xx or 5xx, is delivered here; only exceptions go to onError.
            callback.onResponse(response.code(), responseStr);

        } catch (Exception e) {
            // Also reached when onResponse throws, so onError can follow onResponse. The message
            // may be null.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            callback.onError(e.getMessage());
        }
        return null;
    }
}
