/*
 * Fetches the session user's live events. The user id is posted as an authenticated form, and the
 * status code and body go to a StatusCallback. showProgress decides in onPreExecute whether a
 * dialog appears. getMyLiveEvents, however, dismisses unconditionally, after the callback or on
 * error. The callback is invoked from doInBackground, so it runs on the worker thread.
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

public class GetMyLiveEventsTask extends AsyncTask<Void, Void, Void> {
    private final String tag = GetMyLiveEventsTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final UserSession user;
    /**
     * Controls only whether the dialog is opened; the dismissal does not check it.
     */
    private final boolean showProgress;

    public GetMyLiveEventsTask(Context context, UserSession user, boolean showProgress, StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(showProgress) {
            try {
                ProgressUtils.showProgress(context, "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getMyLiveEvents();
        return null;
    }

    /**
     * Returns null on every path; the events reach the caller only through the callback.
     */
    public String getMyLiveEvents() {

        String url = "https://www.media-platform.example/api_v5/secure/getMyLiveEvents";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The user is read inside the try, so a null session becomes a NullPointerException
            // routed to onError. The id is turned into text with "" +, so an id of 17 is sent as
            // "17".
            formBuilder.add("userId", "" + user.getUserId());
            RequestBody formBody = formBuilder.build();

            Response response = new AuthenticatedClient()
                    .executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.e("myLiveEvent response: ", responseStr);

            // Logs the status code at error level, using the literal text "response.code() :" as
            // the tag.
            Log.e("response.code() :",""+ response.code());

            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Covers network, reading and callback failures alike, and onError may receive a null
            // message.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
