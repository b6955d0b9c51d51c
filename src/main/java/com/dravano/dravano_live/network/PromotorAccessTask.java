/*
 * Sends a promotor id and a status code as a form POST through AuthenticatedClient on an AsyncTask
 * worker thread, behind a progress dialog. The HTTP status and raw body go to onResponse, and any
 * exception goes to onError with its message.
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

public class PromotorAccessTask extends AsyncTask<Void, Void, Void> {
    private final StatusCallback callback;
    private final Context context;
    private final String tag = PromotorAccessTask.class.getSimpleName();
    private final int promotorId;
    private final int status;

    /**
     * Only the two ints, context and callback are kept; user is not stored.
     */
    public PromotorAccessTask(Context context, int promotorId, int status, UserSession user,
                              StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.promotorId = promotorId;
        this.status = status;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // Runs on the worker thread, so the callback does too.
        requestPromotorAccess();
        return null;
    }

    /**
     * The method returns null on every path; the server reply reaches callers only through the
     * callback.
     */
    public String requestPromotorAccess() {
        String url = "https://www.eventstream.example/api_v5/secure/accessPromotors";
        Log.d(tag, "url " + url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Both ints are sent as text, so promotorId 7 and status 1 become "7" and "1".
            formBuilder.add("promotorId", "" + promotorId);
            formBuilder.add("status", "" + status);
            RequestBody body = formBuilder.build();
            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.e("responseStr eventNoti ", responseStr);
            Log.e("response.code() :", response.code() + "");
            // onResponse runs before the dialog is dismissed. If it throws, the catch block
            // dismisses the dialog and calls onError as well.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            Log.d(tag, "exception " + r.getMessage());
            // On failure the dialog is closed first, then onError runs.
            ProgressUtils.dismissProgress();
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before doInBackground; a failure to show the dialog is only
     * printed.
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
