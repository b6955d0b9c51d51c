/*
 * Posts a ticket payment (event id, price, token id, currency, ticket type and total tickets)
 * through AuthenticatedClient on an AsyncTask worker thread. Unlike the sibling tasks shown, it
 * neither shows nor dismisses a progress dialog, so any waiting UI is left to the caller. The
 * status and raw body go to onResponse, and exceptions go to onError.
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

public class PayIbcEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = PayIbcEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;
    private final String price;
    private final String tokenId;
    private final String currency;
    private final String ticketType;
    private final String totalTickets;

    /**
     * quantity_var is stored as ticketType and total_tickets as totalTickets; user is not kept.
     * Every value is passed through as a string.
     */
    public PayIbcEventTask(Context context, UserSession user, String eventId, String tokenId,String price,
                           String currency,String quantity_var,String total_tickets, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
        this.tokenId=tokenId;
        this.price=price;
        this.currency=currency;
        this.ticketType=quantity_var;
        this.totalTickets=total_tickets;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        // The callback is invoked inside this call, so it runs on the worker thread, not the UI
        // thread.
        requestPayIbcEvent();
        return null;
    }

    /**
     * The method returns null on every path; the payment result is delivered only through the
     * callback.
     */
    public String requestPayIbcEvent() {
        String url = "https://www.eventstream.example/api_v5/secure/payIBCEvent";
        Log.d(tag, "url " + url);

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // All six fields are added as given, and no values are checked on this side before
            // sending.
            formBuilder.add("eventId", eventId);
            formBuilder.add("price", price);
            formBuilder.add("tokenId", tokenId);
            formBuilder.add("currency", currency);
            formBuilder.add("ticketType", ticketType);
            formBuilder.add("totalTickets", totalTickets);

            RequestBody body = formBuilder.build();

            AuthenticatedClient authClient = new AuthenticatedClient();
            Response response = authClient.executeWithAuth(body, url, context);

            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());

            // If onResponse throws, the catch block below calls onError too, so both can fire for
            // one payment.
            callback.onResponse(response.code(), responseStr);
        } catch (Exception r) {
            r.printStackTrace();
            Log.d(tag, "exception " + r.getMessage());
            // onError gets the exception's message, which may be null.
            callback.onError(r.getMessage());
        }
        return null;
    }

    /**
     * Only calls super; no progress dialog is shown for this task.
     */
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
