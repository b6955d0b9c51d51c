/*
 * Posts an event id, a ticket type and a ticket count to the server as an authenticated form and
 * hands the reply to a StatusCallback. onPreExecute shows a progress dialog on the main thread.
 * checkIbcEvent, run from doInBackground on the worker thread, dismisses that dialog after calling
 * the callback. All three values are sent as strings exactly as given, so this class does no
 * checking of the count. Non-2xx statuses reach onResponse with their code; only exceptions reach
 * onError.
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

public class CheckIbcEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = CheckIbcEventTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String eventId;
    private final String ticketType;
    private final String totalTickets;

    public CheckIbcEventTask(Context context, UserSession user, String eventId,
                             String ticketType, String totalTickets, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
        this.ticketType = ticketType;
        this.totalTickets = totalTickets;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A failure to show the dialog is only printed; the request still runs, just without a
        // dialog.
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        checkIbcEvent();
        return null;
    }

    /**
     * Returns null on every path; the result is delivered only through the callback.
     */
    public String checkIbcEvent() {

        String url = "https://www.media-platform.example/api_v5/secure/checkIBCEvent";

        Log.d(tag, "url " + url);

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("eventId", this.eventId);
            formBuilder.add("ticketType", ticketType);
            formBuilder.add("totalTickets", totalTickets);
            RequestBody formBody = formBuilder.build();


            Response response = new AuthenticatedClient()
                    .executeWithAuth(formBody, url, context);

            // string() reads the full body once, and the reply is both logged and passed on from
            // this single copy.
            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // onResponse runs before the dialog is dismissed, so the callback executes while the
            // dialog is still showing.
            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Any Exception lands here, including one from onResponse, in which case onError
            // follows onResponse. The message handed to onError may be null.
            e.printStackTrace();
            Log.e("exception applyPromo", String.valueOf(e.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
