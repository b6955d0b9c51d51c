/*
 * Sends a request that gives one ticket to another user, posting the recipient and ticket ids as
 * form fields through AuthenticatedClient on a background thread. A progress dialog is shown in
 * onPreExecute and dismissed after the callback. The status code and response text, or the
 * exception message, reach the caller through StatusCallback. The ids are held as strings and sent
 * unchanged.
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

public class GiftIbcTicketTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GiftIbcTicketTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String toUserId;
    private final String ticketId;

    public GiftIbcTicketTask(Context context, UserSession session, String toUserId, String ticketId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.toUserId = toUserId;
        this.ticketId = ticketId;
    }

    /**
     * Declared before doInBackground but reached only through it when the task is executed; always
     * returns null.
     */
    public String giftIbcTicket() {

        String url = "https://www.eventapp.example/api_v5/secure/giftIBCTicket";

        Log.d(tag, "url " + url);

        try {

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // These form keys use snake case, unlike the camelCase keys in the other tasks.
            formBuilder.add("to_user_id", toUserId);
            formBuilder.add("ticket_id", ticketId);
            RequestBody requestBody = formBuilder.build();

            Response resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.code());

            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null", so the log call always
            // gets a non-null string.
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();

            // Here the raw message is passed, which can be null.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        giftIbcTicket();
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
