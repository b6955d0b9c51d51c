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

public class CheckOldUserTask extends AsyncTask<Void, Void, Void> {

    private final String tag = CheckOldUserTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final UserSession session;
    private final String password;

    public CheckOldUserTask(Context context, UserSession session, String password, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.session = session;
        this.password = password;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.media-platform.example/api_v5/secure/checkOldUser";
        Log.d(tag, "url " + url);
        try {
            o_2 formBuilder = new o_2();
            formBuilder.a("userId", "" + session.getUserId());
            formBuilder.a("userKey", session.getUserKey());
            formBuilder.a("password", password);
            y body = formBuilder.c();
            z response = new AuthenticatedClient().executeWithAuth(body, url, context);
            String responseStr = response.k().z();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.o());
            callback.onResponse(response.o(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception " + ex.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
