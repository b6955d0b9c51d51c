/*
 * Tops up the customer's balance from a voucher by posting the voucher number as an authenticated
 * form, then hands the status code and body to a StatusCallback. onPreExecute shows a progress
 * dialog on the main thread. customerTopupFromVoucher, run from doInBackground, calls the callback
 * and then dismisses the dialog on the worker thread. Only thrown exceptions reach onError; HTTP
 * error statuses go to onResponse.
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

public class VoucherTopupTask extends AsyncTask<Void, Void, Void> {

    private final String tag = VoucherTopupTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String voucherNumber;

    public VoucherTopupTask(Context context, UserSession user, String voucherNumber, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.voucherNumber = voucherNumber;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A failure to show the dialog is printed, and the top-up request is still sent.
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        customerTopupFromVoucher();
        return null;
    }

    /**
     * Returns null on every path; the caller learns the outcome only through the callback.
     */
    public String customerTopupFromVoucher() {

        String url = "https://www.media-platform.example/api_v5/secure/customerTopupFromVoucher";

        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The voucher number is sent unchanged under the key voucherNumber, with no checks in
            // this class.
            formBuilder.add("voucherNumber", voucherNumber);
            RequestBody formBody = formBuilder.build();

            Response response = new AuthenticatedClient().executeWithAuth(formBody, url, context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // Runs before dismissProgress, so the callback executes while the dialog is still
            // showing.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Catches failures from the request, from reading the body and from onResponse; if the
            // callback threw, onError follows onResponse.
            e.printStackTrace();
            // String.valueOf gives the log call the text "null" when the exception has no message.
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
