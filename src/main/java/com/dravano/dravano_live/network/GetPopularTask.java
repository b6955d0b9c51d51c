/*
 * Requests the popular list for the session's user by posting its user id to the getPopular
 * endpoint, optionally behind a progress dialog. onPreExecute checks showProgress to decide
 * whether the dialog appears. sendRequest runs on the worker thread, passes the status and body to
 * the StatusCallback and dismisses the dialog. onPostExecute then dismisses it again on the UI
 * thread once the background work has finished.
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

public class GetPopularTask extends AsyncTask<Void, Void, Void>{

    private final String tag = GetPopularTask.class.getSimpleName();
    private final StatusCallback callback;
    /**
     * Only onPreExecute reads this flag. The dismissals in sendRequest and onPostExecute happen
     * whether it is true or false.
     */
    private final boolean showProgress;
    private final Context context;
    private final UserSession user;

    public GetPopularTask(Context context, UserSession user, boolean showProgress, StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    /**
     * The callback methods run on the worker thread, and the return value is always null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getPopular";
        Log.d(tag, "url "+url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // getUserId is called inside the try, so a null session ends in onError and does not
            // crash the task.
            formBuilder.add("userId", ""+user.getUserId());
            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // Any HTTP status goes to onResponse; only exceptions, including one thrown by
            // onResponse, go to onError.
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
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        ProgressUtils.dismissProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            if(showProgress)
                ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
