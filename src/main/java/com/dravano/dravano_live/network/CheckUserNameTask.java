/*
 * Asks the server to check a user name before sign-up, posting it as an authenticated form and
 * passing the status code and body to a StatusCallback. onPreExecute shows no dialog, and the
 * success path dismisses nothing; dismissProgress runs only when an exception is caught.
 * checkUserName is called from doInBackground, so the callback runs on the worker thread.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * Checking username before sign up normally
 */
public class CheckUserNameTask extends AsyncTask<Void, Void, Void> {

    private final  String tag =  CheckUserNameTask.class.getSimpleName();
    private final String userName;
    private final StatusCallback callback;
    private final Context context;

    public CheckUserNameTask(Context context, String userName, StatusCallback callback) {
        this.userName = userName;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        checkUserName();
        return null;
    }

    /**
     * Returns null on every path, so the caller learns the result only from the callback.
     */
    public String checkUserName() {
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The user name is sent unchanged under the key userName, with no checks in this
            // class.
            formBuilder.add("userName", this.userName);
            RequestBody formBody = formBuilder.build();

            String url = "https://www.media-platform.example/api_v5/secure/checkUserName";

            Response response = new AuthenticatedClient().executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            // Logs the same body a second time, at error level under a fixed tag, so it still
            // shows when debug output is filtered out.
            Log.e("normal signUp resp", responseStr);

            Log.d(tag, "response.code() :" + response.code());

            callback.onResponse(response.code(), responseStr);
        }catch (Exception e) {
            // Reached on network or reading failures and also when onResponse throws. The message
            // passed to onError may be null.
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
