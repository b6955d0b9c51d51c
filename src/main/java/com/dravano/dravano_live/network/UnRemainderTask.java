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
 * Sends an unRemainder request for one event behind a progress dialog.
 */
public class UnRemainderTask extends AsyncTask<Void, Void, Void>{

    private final String tag = UnRemainderTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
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
     * Runs on the worker thread, so the callbacks fire off the UI thread; always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/unRemainder";
        Log.d(tag, "url "+url);
        try {
            o_2 formBuilder = new o_2();
            // Concatenation turns 42 into "42" and a null eventId into the text "null".
            formBuilder.a("eventId", ""+eventId);
            y body = formBuilder.c();
            AuthenticatedClient client = new AuthenticatedClient();
            z response = client.executeWithAuth(body, url, context);
            String responseStr = response.k().z();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.o());
            callback.onResponse(response.o(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception "+ ex.getMessage());
            // Both branches dismiss the dialog; if onResponse throws, this branch runs as well and
            // onError follows it.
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
