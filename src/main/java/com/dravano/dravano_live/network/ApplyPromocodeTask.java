/*
 * Sends a single promo code as a form POST through AuthenticatedClient on an AsyncTask worker
 * thread, with a progress dialog around the request. The callback gets the HTTP status and raw
 * body through onResponse, or the exception message through onError.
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

public class ApplyPromocodeTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ApplyPromocodeTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String promocode;

    /**
     * Only the promo code, context and callback are kept; the user argument is not stored.
     */
    public ApplyPromocodeTask(Context context, UserSession user, String promocode,
                               StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.promocode = promocode;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // Runs the request synchronously on the worker thread, so the callback also fires there.
        requestApplyPromocode();
        return null;
    }

    /**
     * The method returns null on every path; output reaches the caller only through the callback.
     */
    public String requestApplyPromocode() {
        String url = "https://www.eventstream.example/api_v5/secure/applyIBCEventPromocode";
        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The code is sent under the form key "promocode".
            formBuilder.add("promocode", promocode);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);

            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());

            // The callback fires before the dialog is dismissed. If it throws, the catch block
            // calls onError after onResponse has already run.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.e("exception applyPromo", String.valueOf(r.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before the background work, so the dialog is visible while the
     * request runs; a failure to show it is only printed.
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
