/*
 * Posts a follow or unfollow request for one member id on a background thread and reports the HTTP
 * status and body through the supplied StatusCallback. onPreExecute shows a progress dialog on the
 * UI thread first. doInBackground then runs postFollowStatus, which picks the endpoint from the
 * follow flag, sends the form through AuthenticatedClient and dismisses the dialog on both success
 * and failure.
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

public class FollowUserTask extends AsyncTask<Void, Void, Void> {

    private final String tag = FollowUserTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final int memberId;
    /**
     * true selects the follow endpoint and false the unfollow endpoint; both send the same single
     * memberId field.
     */
    private final boolean follow;

    public FollowUserTask(Context context, UserSession session, String fullName, int memberId, boolean follow, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.memberId = memberId;
        this.follow = follow;
    }

    @Override
    protected Void doInBackground(Void... params) {
        postFollowStatus();
        return null;
    }

    /**
     * Always returns null. The outcome reaches the caller only through callback.onResponse or
     * callback.onError, which run on the AsyncTask worker thread rather than the UI thread.
     */
    public String postFollowStatus() {

        String url;

        if(follow){
            url = "https://www.eventapp.example/api_v5/secure/userFollow";
        }else{
            url = "https://www.eventapp.example/api_v5/secure/userUnFollow";
        }

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The int is turned into its decimal text, so memberId 42 is sent as "42".
            formBuilder.add("memberId", memberId + "");
            RequestBody requestBody = formBuilder.build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            // onResponse runs inside the try, so an exception thrown by the callback itself is
            // caught below and also reported through onError.
            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();

            // getMessage() can be null, so onError may receive null.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A failure to show the dialog is only printed; the request still runs.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
