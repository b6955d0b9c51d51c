/*
 * Posts the session's user key and a new password as a URL-encoded form to the resetPassword
 * endpoint. It uses a fresh OkHttp client with its own timeouts, not the authenticated client.
 * onPreExecute replaces any shown progress dialog with a new one. doInBackground makes the
 * blocking call, hands the status code and full body text to callback.onResponse or the exception
 * message to callback.onError, and closes the dialog either way.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class ResetPasswordTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ResetPasswordTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;
    private final String password;

    public ResetPasswordTask(Context context, UserSession session, String password, StatusCallback callback) {
        this.password = password;
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.eventapp.example/api_v5/resetPassword";
        try {
            // Not signed in yet, so a plain client as in ForgotPasswordTask
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(20, TimeUnit.SECONDS);
            // With 20 seconds to connect and 25 per read, a stalled server turns into an
            // exception, which is reported through onError.
            client.setReadTimeout(25, TimeUnit.SECONDS);

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The key is read from the session when the task runs, so it must already be present;
            // it is not captured in the constructor.
            formBuilder.add("userKey", session.getUserKey());
            formBuilder.add("password", password);

            Request.Builder requestBuilder = new Request.Builder();
            // ApiBase.rewrite decides the final request URL from this fixed string.
            requestBuilder.url(ApiBase.rewrite(url));
            requestBuilder.post(formBuilder.build());

            Response resp = client.newCall(requestBuilder.build()).execute();
            String responseStr = resp.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());
            // Responses that are not 2xx still take this path. If onResponse throws, the catch
            // block calls onError as well.
            callback.onResponse(resp.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Dismissing first means only the dialog shown next is left open. Errors from either
            // call are printed and ignored.
            ProgressUtils.dismissProgress();
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
