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
 * Requests getPopular for the session user; showProgress decides whether a dialog covers the call.
 */
public class GetPopularTask extends AsyncTask<Void, Void, Void>{

    private final String tag = GetPopularTask.class.getSimpleName();
    private final StatusCallback callback;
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

    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getPopular";
        Log.d(tag, "url "+url);
        try {
            o_2 formBuilder = new o_2();
            // A null user throws here inside the try, so it ends in onError rather than escaping.
            formBuilder.a("userId", ""+user.getUserId());
            y body = formBuilder.c();
            AuthenticatedClient client = new AuthenticatedClient();
            z response = client.executeWithAuth(body, url, context);
            String responseStr = response.k().z();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.o());
            callback.onResponse(response.o(), responseStr);
            // Dismissed regardless of showProgress, and again in onPostExecute, so dismissing must
            // be harmless when no dialog is up.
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
        // Runs on the UI thread after doInBackground returns, whatever path sendRequest took.
        ProgressUtils.dismissProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // A failed show is only printed; the request still runs.
            if(showProgress)
                ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
