/*
 * Posts an event id, price, token id and currency as form fields to the donateEvent endpoint on a
 * background thread, then passes the reply to a StatusCallback. No progress dialog is shown or
 * dismissed here, so any waiting indicator is up to the caller.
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

public class DonateEventTask extends AsyncTask<Void, Void, Void>{

    private final String tag = DonateEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;
    private final String price;
    private final String tokenId;
    private final String currency;

    public DonateEventTask(Context context, UserSession session, String eventId, String price, String tokenId, String currency, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
        this.price = price;
        this.tokenId = tokenId;
        this.currency = currency;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Called from doInBackground, so the callback methods run on the worker thread. It always
     * returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/donateEvent";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // All four values are added exactly as given, without the empty-string prefix used in
            // other tasks. Because price is a String, the caller decides how the amount is
            // formatted.
            formBuilder.add("eventId", eventId);
            formBuilder.add("price", price);
            formBuilder.add("tokenId", tokenId);
            formBuilder.add("currency", currency);

            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Any HTTP status, error codes included, reaches onResponse. onError fires only on an
            // exception, and that includes one thrown from onResponse, so a handler that throws
            // can get both calls.
            callback.onResponse(response.code(), responseStr);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception "+ ex.getMessage());
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
