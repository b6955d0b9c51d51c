/*
 * Posts an event id to the getIBCEventDetails endpoint on a background thread and passes the
 * server's status and body to a StatusCallback. On both the success and the failure path,
 * sendRequest calls ProgressUtils.dismissProgress after the callback.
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

public class IbcEventDetailsTask extends AsyncTask<Void, Void, Void> {

    private final String tag = IbcEventDetailsTask.class.getSimpleName();
    private final StatusCallback callback;
    private boolean showProgress;
    String eventId;
    private final Context context;


    public IbcEventDetailsTask(Context context, UserSession session, String eventId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;

    }


    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Runs on the worker thread through doInBackground, so callbacks arrive there as well. It
     * always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getIBCEventDetails";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // eventId is added as given, without the "" prefix that other tasks put before their
            // ids.
            formBuilder.add("eventId", eventId);
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Any HTTP status, error codes included, is delivered to onResponse. Only an
            // exception, including one from onResponse, goes to onError.
            callback.onResponse(response.code(), responseStr);
            // The dismissal follows the callback, so the handler runs before any dialog is taken
            // down.
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception "+ ex.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Any failure in showing the dialog is printed and otherwise ignored.
        try{
            if(showProgress)
                ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
