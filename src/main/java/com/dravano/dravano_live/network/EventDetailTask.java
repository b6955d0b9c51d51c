/*
 * Fetches data for one event id through AuthenticatedClient on an AsyncTask worker thread, behind
 * a progress dialog. Which endpoint is used depends on the static
 * EventOrgProfileActivity.foregroundState at the moment the request runs. The status and raw body
 * go to onResponse, and exceptions go to onError.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class EventDetailTask extends AsyncTask<Void, Void, Void> {

    private final String eventId;
    private final UserSession user;
    private final StatusCallback callback;
    private final Context context;
    private final String tag = EventDetailTask.class.getSimpleName();

    /**
     * user is kept only for logging, and it must be non-null (see the request method).
     */
    public EventDetailTask(Context context, UserSession user, String eventId,
                           StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.eventId=eventId;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // Runs the request on the worker thread, so the callback runs there too.
        requestEventDetail();
        return null;
    }

    public String requestEventDetail() {
        // When foregroundState is 1, the agent event list endpoint is used; any other value uses
        // the event detail endpoint. The same eventId form field is sent either way.
        String url = EventOrgProfileActivity.foregroundState==1?"https://www.eventstream.example/api_v5/secure/getAgentEventList": "https://www.eventstream.example/api_v5/secure/getEventDetail";
        Log.d(tag, "url " + url);
        // This line is outside the try block, so a null user throws out of doInBackground instead
        // of reaching onError.
        Log.d(tag, "user " + user.toString());

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("eventId", eventId);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            // The request is posted with the caller's context passed to AuthenticatedClient.
            Response response = authClient.executeWithAuth(body, url, this.context);

            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());

            // onResponse runs before the dialog is dismissed; an exception thrown by onResponse is
            // caught below, which then also calls onError.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            // In the failure path the dialog is dismissed before onError is called.
            ProgressUtils.dismissProgress();
            Log.d(tag, "exception " + r.getMessage());
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * Shows the progress dialog on the UI thread before the background work starts; a failure to
     * show it is only printed.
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
