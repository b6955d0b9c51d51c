/*
 * Sends a promo code to the server as an authenticated form post and reports the outcome through a
 * StatusCallback. onPreExecute opens a progress dialog on the main thread. doInBackground then
 * calls applyPromocode on the worker thread, which both delivers the result and closes the dialog,
 * so the callback runs off the main thread. Every HTTP status, error codes included, goes to
 * onResponse; onError is reached only from the catch block.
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

public class ApplyPromoTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ApplyPromoTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String promocode;

    public ApplyPromoTask(Context context, UserSession user, String promocode, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.promocode = promocode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // If the dialog cannot be shown, the exception is only printed and the request still
            // runs without a dialog.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        applyPromocode();
        return null;
    }

    /**
     * Returns null on every path. The server reply reaches the caller only through the callback,
     * on whichever thread runs this method.
     */
    public String applyPromocode() {

        String url = "https://www.media-platform.example/api_v5/secure/applyPromocode";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("promocode", promocode);
            RequestBody formBody = formBuilder.build();

            Response response = new AuthenticatedClient()
                    .executeWithAuth(formBody, url, context);

            // string() reads the whole body into memory, and OkHttp lets a body be consumed once,
            // so this one copy serves both the log and the callback.
            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Catches any Exception, including one thrown by callback.onResponse, in which case
            // onError follows onResponse. getMessage can be null and is passed on as it is.
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null", so the log call gets a
            // non-null message.
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
