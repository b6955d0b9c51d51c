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
 * Deletes a catch-up by file name, behind a progress dialog.
 */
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
     * Runs on the worker thread; always returns null.
     */
    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/deleteMyCatchup";
                Log.d(tag, "url "+url);
        try {
            o_2 formBuilder = new o_2();
            // The "" prefix turns a null fileName into the text "null" instead of passing null on.
            formBuilder.a("fileName", ""+fileName);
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
            // If onResponse throws, this branch also runs, so onError can follow onResponse.
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // A failed show is only printed, so the delete request still goes out.
            ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
