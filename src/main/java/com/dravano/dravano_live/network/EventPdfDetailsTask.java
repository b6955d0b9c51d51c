/*
 * Fetches details for one PDF by posting its id to the eventPdfDetails endpoint, with a "Please
 * wait..." progress dialog around the call. onPreExecute shows the dialog on the UI thread, and
 * doInBackground runs sendRequest. sendRequest dismisses the dialog after passing the reply or the
 * error to the StatusCallback.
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

public class EventPdfDetailsTask extends AsyncTask<Void, Void, Void>{

    private final String tag = EventPdfDetailsTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String pdfId;

    public EventPdfDetailsTask(Context context, UserSession session, String pdfId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.pdfId = pdfId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * The callback is called from the worker thread, and the returned String is always null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/eventPdfDetails";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The "" prefix sends a null pdfId as the text "null".
            formBuilder.add("pdfId", ""+pdfId);
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Non-2xx statuses are delivered here too, along with the body. Only exceptions go to
            // onError, and an exception thrown by onResponse is also caught and reported there.
            callback.onResponse(response.code(), responseStr);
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
        // A failure to show the dialog is only printed, so the request still goes ahead.
        try{
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
