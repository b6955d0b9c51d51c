/*
 * Sends a search keyword to the getSearchEvents endpoint on a background thread and passes the
 * server's status and body to a StatusCallback. When showProgress is true, onPreExecute shows a
 * "Please wait..." dialog, and sendRequest dismisses it on both the success and the failure path.
 * When it is false, the task never touches the dialog.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class SearchEventsTask extends AsyncTask<Void, Void, Void>{

    private final StatusCallback callback;
    private final Context context;
    private final String keyword;
    private final boolean showProgress;

    public SearchEventsTask(Context context, UserSession session, String keyword, boolean showProgress, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.keyword = keyword;
        this.showProgress = showProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * Nothing is logged here. The callback runs on the worker thread, and the return value is
     * always null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getSearchEvents";
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The keyword is sent as given, with no trimming or empty check, so an empty string
            // still produces a request.
            formBuilder.add("keyword", keyword);
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            // Any HTTP status goes to onResponse. Only exceptions, including one thrown by
            // onResponse, reach onError.
            callback.onResponse(response.code(), responseStr);

            if(showProgress)
                ProgressUtils.dismissProgress();

        } catch (Exception ex) {
            ex.printStackTrace();
            if(showProgress)
                ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The if covers the whole try statement, so with the flag off no attempt to show the
        // dialog is made.
        if(showProgress)
        try{
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
