/*
 * Asks the server to remove an event by posting its numeric id as an authenticated form, then
 * passes the status code and body to a StatusCallback. onPreExecute shows a progress dialog on the
 * main thread. removeEvent, called from doInBackground, invokes the callback and then dismisses
 * the dialog on the worker thread. Only exceptions go to onError; HTTP error statuses arrive
 * through onResponse.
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

public class RemoveEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = RemoveEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final Integer eventId;

    public RemoveEventTask(Context context, UserSession user, Integer eventId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A failure to show the dialog is printed and the request still runs.
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        removeEvent();
        return null;
    }

    /**
     * Returns null on every path; the outcome reaches the caller through the callback.
     */
    public String removeEvent() {

        String url = "https://www.media-platform.example/api_v5/secure/removeEvent";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // "" + eventId renders the Integer as text, so 42 becomes "42" and a null id becomes
            // the literal "null" instead of throwing.
            formBuilder.add("eventId", "" + eventId);
            RequestBody formBody = formBuilder.build();

            Response response = new AuthenticatedClient()
                    .executeWithAuth(formBody, url, context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // Called before dismissProgress, so the callback runs while the dialog is up, on the
            // thread running this method.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Network, reading and callback failures all end here, and the message passed to
            // onError may be null.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
