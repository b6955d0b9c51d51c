package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

/**
 * Checking username before sign up normally
 */
public class CheckUserNameTask extends AsyncTask<Void, Void, Void> {

    private final  String tag =  CheckUserNameTask.class.getSimpleName();
    private final String userName;
    private final StatusCallback callback;
    private final Context context;

    public CheckUserNameTask(Context context, String userName, StatusCallback callback) {
        this.userName = userName;
        this.callback = callback;
        this.context = context;
    }

    /**
     * No progress is shown, and the success path does not dismiss one; only the error path does.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        checkUserName();
        return null;
    }

    public String checkUserName() {
        try {
            e.f.a.o_2 formBuilder = new e.f.a.o_2();
            formBuilder.a("userName", this.userName);
            e.f.a.y formBody = formBuilder.c();

            String url = "https://www.media-platform.example/api_v5/secure/checkUserName";

            e.f.a.z response = new AuthenticatedClient().executeWithAuth(formBody, url, this.context);

            String responseStr = response.k().z();

            Log.d(tag, "responseStr " + responseStr);

            Log.e("normal signUp resp", responseStr);

            Log.d(tag, "response.code() :" + response.o());

            // Runs on the worker thread, so the callback must hand any view updates to the main
            // thread.
            callback.onResponse(response.o(), responseStr);
        }catch (Exception e) {
            e.printStackTrace();
            ProgressUtils.dismissProgress();
            // Also reached if onResponse throws, so both callbacks may fire; the message may be
            // null.
            callback.onError(e.getMessage());
        }
        return null;
    }
}
