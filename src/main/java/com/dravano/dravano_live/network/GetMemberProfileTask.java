package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

/**
 * Getting member's profile
 */
public class GetMemberProfileTask extends AsyncTask<Void, Void, Void> {
    private final String tag = GetMemberProfileTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    private final String memberId;
    private final UserSession user;
    /**
     * When false, no progress is shown, but dismissProgress is still called when the request ends.
     */
    private final boolean showProgress;

    public GetMemberProfileTask(
                        final Context context,
                        final String memberId,
                        final UserSession user,
                        final boolean showProgress,
                        final StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.memberId = memberId;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if(showProgress) {
                ProgressUtils.showProgress(context, "Please wait...");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getMemberProfile();
        return null;
    }

    public String getMemberProfile() {

        String url = "https://www.media-platform.example/api_v5/secure/getMemberProfile";

        Log.d(tag, "url " + url);
        // Outside the try block, so a null user throws out of doInBackground instead of reaching
        // onError.
        Log.d(tag, "user " + user.toString());

        try {
            /**Creating request body**/
            e.f.a.o_2 formBuilder = new e.f.a.o_2();
            // A null memberId is sent as the text "null".
            formBuilder.a("memberId", "" + memberId);
            e.f.a.y formBody = formBuilder.c();

            AuthenticatedClient client = new AuthenticatedClient();

            e.f.a.z response = client.executeWithAuth(formBody, url, this.context);

            String responseStr = response.k().z();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.o());

            Log.e("memberDetails", responseStr);

            // Runs on the worker thread; the progress stays up until it returns.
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
