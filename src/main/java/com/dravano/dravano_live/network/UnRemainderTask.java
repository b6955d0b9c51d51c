/*
 * Posts an event id to the unRemainder endpoint on a background thread, with a "Please wait..."
 * dialog shown from onPreExecute. sendRequest dismisses the dialog after passing the status and
 * body, or the failure message, to the StatusCallback.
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

public class UnRemainderTask extends AsyncTask<Void, Void, Void>{

    private final String tag = UnRemainderTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * This is a boxed Integer; a null value reaches the server as the text "null" through the
     * concatenation below.
     */
    private final Integer eventId;

    public UnRemainderTask(Context context, UserSession session, Integer eventId, StatusCallback callback) {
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
     * Runs on the worker thread, and the callbacks run there too. It always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/unRemainder";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The id is sent as decimal text; for example, 5 becomes "5".
            formBuilder.add("eventId", ""+eventId);
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Any HTTP status, error codes included, reaches onResponse. An exception, including
            // one from onResponse, goes to onError.
            callback.onResponse(response.code(), responseStr);
            // The dismissal follows the callback, so the handler runs while the dialog is still
            // shown.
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
        // A failure to show the dialog is only printed, and the request still runs.
        try{
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
