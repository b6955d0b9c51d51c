package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import e.f.a.o_2;
import e.f.a.y;
import e.f.a.z;

/**
 * Gifts one ticket to another user, identified by id. The result reaches the caller only through
 * the callback, on the worker thread.
 */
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

    public String giftIbcTicket() {

        String url = "https://www.eventapp.example/api_v5/secure/giftIBCTicket";

        Log.d(tag, "url " + url);

        try {

            o_2 formBuilder = new o_2();
            // These field names use snake_case, unlike the other endpoints, and must stay exactly
            // as written.
            formBuilder.a("to_user_id", toUserId);
            formBuilder.a("ticket_id", ticketId);
            y requestBody = formBuilder.c();

            z resp = new AuthenticatedClient().executeWithAuth(requestBody, url, context);
            final String responseStr = resp.k().z();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.o());

            // The callback runs before the dialog is dismissed. If it throws, the catch below
            // calls onError too.
            callback.onResponse(resp.o(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();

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
            // If the dialog cannot be shown, the error is logged and swallowed so the gift request
            // still runs.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
