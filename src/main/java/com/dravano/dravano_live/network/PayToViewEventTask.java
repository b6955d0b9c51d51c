/*
 * Submits a paid-viewing request for one event, posting the event id, price, currency, discount
 * code and payment token through AuthenticatedClient on a background thread. The five values are
 * taken as strings at construction and added to the form in that order. The status code and body,
 * or the exception message, go to the StatusCallback. No progress dialog is shown or dismissed
 * here, so the caller owns any loading state.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class PayToViewEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = PayToViewEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;
    private final String price;
    private final String currency;
    private final String discountCode;
    /**
     * Sent under the tokenId key next to price and currency; this task does not log it.
     */
    private final String tokenId;

    public PayToViewEventTask(Context context, UserSession session, String eventId, String price, String currency, String discountCode, String tokenId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
        this.price = price;
        this.currency = currency;
        this.discountCode = discountCode;
        this.tokenId = tokenId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        payToViewEvent();
        return null;
    }

    /**
     * Returns null on every path; the callback, run on the worker thread, is the only result
     * channel.
     */
    public String payToViewEvent() {

        String url = "https://www.eventapp.example/api_v5/secure/payToViewEvent";

        Log.d(tag, "url " + url);

        try {

            // Each field is passed through as given, with no formatting of price or currency on
            // the client.
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("eventId", eventId);
            formBuilder.add("price", price);
            formBuilder.add("currency", currency);
            formBuilder.add("discountCode", discountCode);
            formBuilder.add("tokenId", tokenId);
            RequestBody requestBody = formBuilder.build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            callback.onResponse(resp.code(), responseStr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());

            // Failures before or during the call, including exceptions from onResponse, end here
            // with the exception message.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
