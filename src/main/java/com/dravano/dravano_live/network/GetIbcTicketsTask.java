/*
 * Posts an empty authenticated form to the tickets endpoint and hands the status code and body to
 * a StatusCallback. This task never shows a progress dialog itself. It calls dismissProgress after
 * a reply, in the error path, and once more in onPostExecute on the main thread.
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

public class GetIbcTicketsTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GetIbcTicketsTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;

    public GetIbcTicketsTask(Context context, UserSession user, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getIbcTickets();
        return null;
    }

    /**
     * Returns null on every path; results reach the caller through the callback on the worker
     * thread.
     */
    public String getIbcTickets() {

        try {
            // Builds a form body with no fields, so nothing from this task identifies the user in
            // the body.
            RequestBody formBody = new FormEncodingBuilder().build();

            String url = "https://www.media-platform.example/api_v5/secure/getMyIBCTickets";


            Response response = new AuthenticatedClient()
                    .executeWithAuth(formBody, url, context);

            String responseStr = response.body().string();

            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Any Exception lands here, including one from onResponse. The possibly null message
            // goes to onError after the dialog calls.
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ProgressUtils.dismissProgress();
    }
}
