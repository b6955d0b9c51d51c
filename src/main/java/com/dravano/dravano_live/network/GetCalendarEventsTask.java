package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.StatusCallback;

import e.f.a.o_2;
import e.f.a.y;
import e.f.a.z;

/**
 * Loads the calendar events list for the session's user. It shows no progress dialog, so the
 * caller decides on any loading UI.
 */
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

            o_2 formBuilder = new o_2();
            // The userId is read when the task runs, not when it is constructed, so a change to
            // the session before then is picked up.
            formBuilder.a("userId", session.getUserId() + "");
            y requestBody = formBuilder.c();

            z resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);

            final String responseStr = resp.k().z();

            Log.e(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.o());

            // Called on the worker thread; the callback must move UI work to the main thread.
            callback.onResponse(resp.o(), responseStr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());

            // e.getMessage() can be null.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
