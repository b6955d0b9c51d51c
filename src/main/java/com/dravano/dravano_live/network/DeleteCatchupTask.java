/*
 * Posts a file name to the catch-up deletion endpoint on a background thread and passes the
 * server's reply to a StatusCallback. onPreExecute shows a "Please wait..." progress dialog on the
 * UI thread, and doInBackground calls sendRequest. sendRequest dismisses the dialog once the reply
 * or the failure has been passed on.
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

public class DeleteCatchupTask extends AsyncTask<Void, Void, Void>{

    private final String tag = DeleteCatchupTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String fileName;

    public DeleteCatchupTask(Context context, UserSession session, String fileName, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Runs on the AsyncTask worker thread, so onResponse and onError run there too, not on the UI
     * thread. It always returns null; results reach the caller only through the callback.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/deleteMyCatchup";
                Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Concatenating with an empty string turns a null fileName into the text "null" before
            // it reaches the builder.
            formBuilder.add("fileName", ""+fileName);
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Every HTTP status, error codes included, goes to onResponse with the body text.
            // onError is reached only by an exception, and that includes one thrown by onResponse
            // itself.
            callback.onResponse(response.code(), responseStr);
            // The dismissal comes after the callback, so the dialog is still up while the handler
            // runs.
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
        // If showing the dialog fails, the error is only printed and the request still runs.
        try{
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
