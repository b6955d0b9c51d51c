package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.concurrent.TimeUnit;

import e.f.a.o_2;
import e.f.a.v;
import e.f.a.x;
import e.f.a.y;
import e.f.a.z;

/**
 * Requests a password reset for the mobile number and country held in the session. Unlike the
 * other tasks, it does not go through AuthenticatedClient.
 */
public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ForgotPasswordTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;

    public ForgotPasswordTask(Context context, UserSession session, StatusCallback callback) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        forgotPassword();
        return null;
    }

    public String forgotPassword() {

        String url = "https://www.eventapp.example/api_v5/forgetPassword";

        try {

            // Sent with a plain client rather than the authenticated one
            v client = new v();

            // This writes back to the shared session. A null token becomes "", and that value
            // stays after the task ends.
            if(session.getAuthToken()==null){
                session.setAuthToken("");
            }

            // These timeouts, 20 and 25 seconds, apply only to this client instance.
            client.H(20, TimeUnit.SECONDS);
            client.I(25, TimeUnit.SECONDS);

            o_2 formBuilder = new o_2();
            // Both values are read from the session, so the caller must set them before executing.
            formBuilder.a("userCountry", session.getUserCountry());
            formBuilder.a("userMobile", session.getUserMobile());
            y requestBody = formBuilder.c();

            x.b requestBuilder = new x.b();
            requestBuilder.o(url);
            requestBuilder.l(requestBody);
            x request = requestBuilder.g();

            z resp = client.F(request).b();
            final String responseStr = resp.k().z();

            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + resp.o());

            callback.onResponse(resp.o(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            ProgressUtils.dismissProgress();

            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {

            // Dismisses first, so any earlier progress state is cleared before a new dialog is
            // shown.
            ProgressUtils.dismissProgress();
            ProgressUtils.showProgress(context, "Please wait...");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
