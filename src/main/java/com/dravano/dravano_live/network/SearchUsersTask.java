/*
 * Searches users by a keyword, posting it as a single form field through AuthenticatedClient on a
 * background thread. onPreExecute shows a progress dialog. searchUsers dismisses it after passing
 * the status code and response text, or the exception message, to the StatusCallback. Each search
 * needs a new task instance, because an AsyncTask instance can be executed only once.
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

public class SearchUsersTask extends AsyncTask<Void, Void, Void> {

    private final String tag = SearchUsersTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * Sent as given, so an empty keyword still produces a request.
     */
    private final String keyword;

    public SearchUsersTask(Context context, UserSession session, String keyword, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    protected Void doInBackground(Void... params) {
        searchUsers();
        return null;
    }

    public String searchUsers() {

        String url = "https://www.eventapp.example/api_v5/secure/searchUsersList";

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The request carries the key keywork exactly as written; changing it changes the
            // field the server receives.
            formBuilder.add("keywork", keyword);
            RequestBody requestBody = formBuilder.build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            callback.onResponse(resp.code(), responseStr);

            // Dismissed only after the callback returns, so the dialog stays up while the results
            // are handled.
            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();

            // The message may be null when the exception carries none.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
