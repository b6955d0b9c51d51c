package com.dravano.dravano_live.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import java.io.ByteArrayOutputStream;

import e.f.a.t;
import e.f.a.u;
import e.f.a.y;
import e.f.a.z;

public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {

    private final String tag = UpdateProfileTask.class.getSimpleName();
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;

    public UpdateProfileTask(Context context, UserSession session, StatusCallback callback) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.media-platform.example/api_v5/secure/updateProfile";
        Log.d(tag, "url " + url);
        try {
            u formBuilder = new u();
            formBuilder.i(u.f);
            formBuilder.d("userId", session.getUserId() + "");
            formBuilder.d("userKey", session.getUserKey());
            formBuilder.d("fullName", session.getFullName());
            formBuilder.d("userName", session.getUserName());
            formBuilder.d("countryId", session.getCountryId() + "");
            formBuilder.d("countryCode", session.getCountryCode());
            formBuilder.d("phoneNumber", session.getUserMobile());
            formBuilder.d("email", session.getEmail());
            formBuilder.d("referral", session.getReferral());
            // The image goes in "userfile"; without one, userfile is sent as an empty text field.
            Bitmap bitmap = session.getProfileBitmap();
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                formBuilder.e("userfile", "profile_pic.png", y.e(t.c("image/png"), stream.toByteArray()));
            } else {
                formBuilder.d("userfile", "");
            }
            z response = new AuthenticatedClient().executeWithAuth(formBuilder.h(), url, context);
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
