package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.StatusCallback;

import e.f.a.o_2;
import e.f.a.y;
import e.f.a.z;

/**
 * Submits a pay-to-view request for one event. This task never shows or dismisses a progress
 * dialog, so the caller owns any loading indicator.
 */
public class PayToViewEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = PayToViewEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;
    private final String price;
    private final String currency;
    private final String discountCode;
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

    public String payToViewEvent() {

        String url = "https://www.eventapp.example/api_v5/secure/payToViewEvent";

        Log.d(tag, "url " + url);

        try {

            o_2 formBuilder = new o_2();
            // All five values are sent exactly as the caller passed them, with no checks here.
            // price and currency are strings, so their formatting is the caller's job.
            formBuilder.a("eventId", eventId);
            formBuilder.a("price", price);
            formBuilder.a("currency", currency);
            formBuilder.a("discountCode", discountCode);
            formBuilder.a("tokenId", tokenId);
            y requestBody = formBuilder.c();

            z resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.k().z();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.o());

            // Called on the worker thread, so the callback must post any UI work to the main
            // thread itself.
            callback.onResponse(resp.o(), responseStr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());

            // e.getMessage() can be null.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
