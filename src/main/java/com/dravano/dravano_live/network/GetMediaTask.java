package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

public class GetMediaTask extends AsyncTask<Void, Void, Void> {

    private final String tag = GetMediaTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String agentCode;

    public GetMediaTask(Context context, UserSession user, String agentCode, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.agentCode = agentCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // If showing the progress fails, the request is still sent.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The string result is discarded; the callback carries the outcome.
        getMedia();
        return null;
    }

    public String getMedia() {

        String url = "https://www.media-platform.example/api_v5/secure/getMedia";

        Log.d(tag, "url " + url);

        try {
            e.f.a.o_2 formBuilder = new e.f.a.o_2();
            // The field name is agent_code; the value is sent as given.
            formBuilder.a("agent_code", agentCode);
            e.f.a.y formBody = formBuilder.c();

            e.f.a.z response = new AuthenticatedClient().executeWithAuth(formBody, url, context);

            String responseStr = response.k().z();

            Log.e("broadcast response: ", responseStr);

            Log.d(tag, "response.code() :" + response.o());

            // Called on the worker thread; the progress is dismissed only after it returns.
            callback.onResponse(response.o(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            // Also reached if onResponse throws, so both callbacks may fire; the message may be
            // null.
            callback.onError(e.getMessage());
        }
        return null;
    }
}
