/*
 * Fetches the calendar event list for the session's user id through AuthenticatedClient on a
 * background thread and passes the status code and body to a StatusCallback. Unlike most of the
 * tasks here, it neither shows nor dismisses a progress dialog, so any loading indicator is the
 * caller's job.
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

public class GetCalendarEventsTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GetCalendarEventsTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;

    public GetCalendarEventsTask(Context context, UserSession session, StatusCallback callback) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        getCalendarEvents();
        return null;
    }

    public String getCalendarEvents() {

        String url = "https://www.eventapp.example/api_v5/secure/getCalendarEventsList";

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The user id is turned into text by concatenation before being added as the only form
            // field.
            formBuilder.add("userId", session.getUserId() + "");
            RequestBody requestBody = formBuilder.build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);

            final String responseStr = resp.body().string();

            Log.e(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            // Called on the worker thread, so a callback that touches views must switch to the UI
            // thread itself.
            callback.onResponse(resp.code(), responseStr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());

            // Reached for network, I/O and body-read failures, and also for exceptions thrown by
            // onResponse above.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Only the base call; no dialog is shown for this request.
        super.onPreExecute();
    }
}
