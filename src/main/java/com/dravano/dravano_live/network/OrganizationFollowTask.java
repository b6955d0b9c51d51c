/*
 * Follows or unfollows an organization by posting its id through AuthenticatedClient on an
 * AsyncTask worker thread, behind a progress dialog. The follow flag picks the endpoint. The
 * status and raw body go to onResponse, and any exception goes to onError.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class OrganizationFollowTask extends AsyncTask<Void, Void, Void> {

    private final int memberId;
    private final boolean follow;
    private final StatusCallback callback;
    private final Context context;

    /**
     * orgId becomes the memberId field that is sent; viewedUserId and user are not kept.
     */
    public OrganizationFollowTask(Context context, UserSession user, Integer viewedUserId,
                                  int orgId, boolean follow, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.memberId=orgId;
        this.follow=follow;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // The request and its callback both run on the worker thread.
        requestFollow();
        return null;
    }

    /**
     * The method returns null on every path; the outcome reaches callers only through the
     * callback.
     */
    public String requestFollow() {
        // true selects the follow endpoint and false the unfollow endpoint; both receive the same
        // memberId field.
        String url =follow? "https://www.eventstream.example/api_v5/secure/organizationFollow"
                : "https://www.eventstream.example/api_v5/secure/organizationUnFollow";

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The int id is sent as text, so 15 becomes "15".
            formBuilder.add("memberId", "" + memberId);
            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            // onResponse runs before the dialog closes. If it throws, the catch block also
            // dismisses the dialog and calls onError.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            ProgressUtils.dismissProgress();
            // The exception message may be null, and onError receives it unchanged.
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before the request; a failure to show the dialog is printed and
     * ignored.
     */
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception s) {
            s.printStackTrace();
        }

    }
}
