/*
 * Posts a discount code and an event id as a form through AuthenticatedClient on an AsyncTask
 * worker thread. onPreExecute shows a progress dialog first, and it is dismissed whether the
 * request succeeds or throws. The HTTP status and raw body go to StatusCallback.onResponse, and
 * any exception goes to onError with its message.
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

public class ApplyDiscountTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ApplyDiscountTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String discountCode;
    private final String eventId;

    /**
     * The third argument, named eventId, becomes the discount code sent, and the fourth, named
     * remark, becomes the event id; user is not kept.
     */
    public ApplyDiscountTask(Context context, UserSession user, String eventId, String remark,
                             StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.discountCode = eventId;
        this.eventId=remark;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // The callback is called from inside this method, so it runs on the worker thread, not the
        // UI thread.
        requestApplyDiscount();
        return null;
    }

    /**
     * The method returns null on every path; the result reaches the caller only through the
     * callback.
     */
    public String requestApplyDiscount() {
        String url = "https://www.eventstream.example/api_v5/secure/applyDiscountViewEvent";
        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("discountCode", discountCode);
            formBuilder.add("eventId", eventId);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);

            // string() reads the whole response body into memory at once.
            String responseStr = response.body().string();
            Log.e("apply dis response: ",responseStr);
            Log.d(tag, "response.code() :" + response.code());

            // onResponse runs before the progress dialog is dismissed. If onResponse throws, the
            // catch block dismisses the dialog and calls onError, so both callbacks can fire for
            // one request.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception r) {
            r.printStackTrace();
            Log.d(tag, "exception " + r.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * This runs on the UI thread before doInBackground; a failure to show the progress dialog is
     * only printed, and the request still goes ahead.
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
