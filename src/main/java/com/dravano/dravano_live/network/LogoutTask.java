/*
 * Tells the server to log out by posting an empty authenticated form, passes the result to a
 * StatusCallback, and keeps a progress dialog up around the call. onPreExecute shows the dialog on
 * the main thread. logout, run from doInBackground, dismisses it on both the success path and the
 * error path.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * AsyncTask for logging the user out on the server
 */
public class LogoutTask extends AsyncTask<Void, Void, Void>{

    private final StatusCallback callback;
    private final Context context;

    public LogoutTask(final Context context, final StatusCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // If the dialog cannot be shown, the exception is printed and logout still proceeds.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        logout();
        return null;
    }

    /**
     * Sends the logout request and passes the server response to the callback
     *
     * @return always null
     */
    public String logout() {
        try {
            // The form has no fields; only the URL and the context are passed to executeWithAuth
            // along with it.
            RequestBody formBody = new FormEncodingBuilder().build();

            String url = "https://www.media-platform.example/api_v5/secure/logout";

            Response response = new AuthenticatedClient().executeWithAuth(formBody, url, context);

            String responseStr = response.body().string();

            // Any status code, error codes included, goes to onResponse before the dialog closes.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Catches failures from the request, from reading the body and from onResponse; in the
            // last case onError follows onResponse.
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());

        }
        return null;
    }
}
