/*
 * Requests a password reset for the country and mobile number held in the UserSession, posting
 * them without authentication on a background thread. onPreExecute clears any open progress dialog
 * and shows a new one. forgotPassword then builds its own OkHttpClient with fixed timeouts, passes
 * the endpoint through ApiBase.rewrite, and returns the status and body through the
 * StatusCallback. The session object is shared with the caller and is written to here.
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
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ForgotPasswordTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;

    public ForgotPasswordTask(Context context, UserSession session, StatusCallback callback) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        forgotPassword();
        return null;
    }

    public String forgotPassword() {

        String url = "https://www.eventapp.example/api_v5/forgetPassword";

        try {

            // Sent with a plain client rather than the authenticated one
            OkHttpClient client = new OkHttpClient();

            // A null auth token is replaced with an empty string on the shared session, so later
            // readers of that session see a non-null token after this task runs.
            if(session.getAuthToken()==null){
                session.setAuthToken("");
            }

            // The connection must open within 20 seconds and each read may wait at most 25;
            // exceeding either throws, which lands in the catch and goes to onError.
            client.setConnectTimeout(20, TimeUnit.SECONDS);
            client.setReadTimeout(25, TimeUnit.SECONDS);

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("userCountry", session.getUserCountry());
            formBuilder.add("userMobile", session.getUserMobile());
            RequestBody requestBody = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            // The literal URL goes through ApiBase.rewrite here, while the other tasks hand their
            // literal URL straight to AuthenticatedClient.
            requestBuilder.url(ApiBase.rewrite(url));
            requestBuilder.post(requestBody);
            Request request = requestBuilder.build();

            // execute() blocks the worker thread until the response arrives or a timeout fires.
            Response resp = client.newCall(request).execute();
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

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

            // Called before showProgress so that any dialog ProgressUtils still holds is closed
            // first.
            ProgressUtils.dismissProgress();
            ProgressUtils.showProgress(context, "Please wait...");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
