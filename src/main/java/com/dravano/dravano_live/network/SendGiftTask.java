/*
 * Posts a recipient user id and a minutes value to the sendGift endpoint, behind a progress
 * dialog. onPreExecute shows the dialog, and doInBackground runs sendRequest on the worker thread.
 * sendRequest dismisses the dialog after passing the reply or the failure message to the
 * StatusCallback.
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

public class SendGiftTask extends AsyncTask<Void, Void, Void>{

    private final String tag = SendGiftTask.class.getSimpleName();
    private final StatusCallback callback;
    private final String minutes;
    private final Context context;
    /**
     * Holds the recipient's id, taken from the toUserId constructor argument.
     */
    private final String userId;

    public SendGiftTask(Context context, UserSession session, String toUserId, String minutes, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.userId = toUserId;
        this.minutes = minutes;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * The callback runs on the worker thread, and the return value is always null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/sendGift";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("to_user_id", userId);
            // minutes is a String and is sent as it is, so the caller decides its format.
            formBuilder.add("minutes", minutes);

            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Every HTTP status, error codes included, reaches onResponse. Only exceptions,
            // including one from onResponse, go to onError.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            // String.valueOf makes sure a null exception message is logged as the text "null".
            Log.e("exception applyPromo", String.valueOf(ex.getMessage()));
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // A failure here is only printed, so the gift request still runs.
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
