/*
 * Asks the server to resend a verification code by posting the session user's id and key as an
 * authenticated form, and passes the status code and body to a StatusCallback. onPreExecute first
 * dismisses any current progress dialog, then shows a new one on the main thread.
 * resendVerificationCode, run from doInBackground, dismisses it after the callback or on error.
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

/**
 * Resending the verification code to the user
 */
public class ResendVerificationCodeTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ResendVerificationCodeTask.class.getSimpleName();

    private final UserSession user;
    private final StatusCallback callback;
    private final Context context;

    public ResendVerificationCodeTask(Context context, UserSession user, StatusCallback callback) {

        this.user = user;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Dismisses before showing, so any dialog ProgressUtils is holding is closed before
            // this task's own dialog opens.
            ProgressUtils.dismissProgress();
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        resendVerificationCode();
        return null;
    }

    /**
     * Returns null on every path; the result is delivered through the callback on the thread
     * running this method.
     */
    public String resendVerificationCode() {
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Both the id and the key come from the session and are read inside the try, so a null
            // user ends in onError. The id is made text with "" +, while getUserKey is passed as
            // it is.
            formBuilder.add("userId", "" + user.getUserId());
            formBuilder.add("userKey", user.getUserKey());
            RequestBody formBody = formBuilder.build();

            AuthenticatedClient client = new AuthenticatedClient();

            String url = "https://www.media-platform.example/api_v5/secure/reSendVerificationCode";

            Response response = client.executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // HTTP error codes arrive here too; onError is reserved for exceptions.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Reached on network or reading failures and when onResponse throws. The message given
            // to onError may be null.
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
