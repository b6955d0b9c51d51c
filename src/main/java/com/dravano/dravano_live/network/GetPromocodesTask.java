/*
 * Fetches promo codes by posting the session's user id to the getPromocodes endpoint on the
 * AsyncTask worker thread. A progress dialog shown in onPreExecute stays up until sendRequest has
 * passed the reply or the failure to the StatusCallback.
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

public class GetPromocodesTask extends AsyncTask<Void, Void, Void>{

    private final String tag = GetPromocodesTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final UserSession user;

    public GetPromocodesTask(Context context, UserSession user, StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Always returns null; the callback is the only output and is called off the UI thread.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getPromocodes";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // A null user throws here, inside the try, so the task ends in onError rather than an
            // uncaught crash.
            formBuilder.add("userId", ""+user.getUserId());
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            // The body is logged at error level under a fixed tag, not at debug level under the
            // class tag.
            Log.e("responseStr ",responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Every HTTP status reaches onResponse. An exception, including one thrown by
            // onResponse, leads to the dismissal and onError below.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" for the log line.
            Log.e("exception getPromo",String.valueOf(ex.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
