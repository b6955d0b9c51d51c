/*
 * Posts a request that removes promotion from one organization, sending its id through
 * AuthenticatedClient on a background thread. The progress dialog shown in onPreExecute is
 * dismissed after the StatusCallback has received either the status code and body or the exception
 * message.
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

public class UnPromoteOrganizationTask extends AsyncTask<Void, Void, Void> {

    private final String tag = UnPromoteOrganizationTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * Boxed and concatenated into text, so 17 is sent as "17" and null as "null".
     */
    private final Integer organizationId;

    public UnPromoteOrganizationTask(Context context, UserSession session, Integer organizationId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.organizationId = organizationId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        unPromoteOrganization();
        return null;
    }

    /**
     * Returns null on every path; results travel through the callback on the worker thread.
     */
    public String unPromoteOrganization() {

        String url = "https://www.eventapp.example/api_v5/secure/unPromotOrganization";

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("organizationId", organizationId+"");
            RequestBody requestBody = formBuilder.build();

            // A new AuthenticatedClient is created for each request.
            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            // Because this call sits inside the try, an exception thrown by the callback also
            // leads to onError.
            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();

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
            // Only printed; a failed dialog does not cancel the request.
            e.printStackTrace();
        }
    }
}
