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
import e.f.a.z;

public class LoginTask extends AsyncTask<Void, Void, Void> {

    private final String tag = LoginTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;
    private final String password;

    public LoginTask(Context context, UserSession session, String password, StatusCallback callback) {
        this.password = password;
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.eventapp.example/api_v5/login";
        try {
            // Not signed in yet, so a plain client as in ForgotPasswordTask
            v client = new v();
            client.H(20, TimeUnit.SECONDS);
            client.I(25, TimeUnit.SECONDS);

            o_2 formBuilder = new o_2();
            formBuilder.a("userCountryCode", session.getCountryCode());
            formBuilder.a("userMobile", session.getUserMobile());
            formBuilder.a("password", password);

            x.b requestBuilder = new x.b();
            requestBuilder.o(url);
            requestBuilder.l(formBuilder.c());

            z resp = client.F(requestBuilder.g()).b();
            String responseStr = resp.k().z();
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
            ProgressUtils.dismissProgress();
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
