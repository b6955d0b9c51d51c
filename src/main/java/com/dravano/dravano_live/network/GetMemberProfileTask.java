/*
 * Loads one member's profile by posting the member id as an authenticated form, then hands the
 * status code and body to a StatusCallback. The showProgress flag only decides whether
 * onPreExecute opens a dialog; getMemberProfile calls dismissProgress either way once the request
 * ends. The session object is used only for logging, and it must be non-null because that logging
 * runs outside the try block.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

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
     * When false, no dialog is opened, but dismissProgress is still called after the request.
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
        // A failure to open the dialog is printed, and the request still goes ahead.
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

    /**
     * Returns null on every path. The profile reaches the caller through the callback, on the
     * thread that runs this method.
     */
    public String getMemberProfile() {

        String url = "https://www.media-platform.example/api_v5/secure/getMemberProfile";

        Log.d(tag, "url " + url);
        // Runs before the try, so a null user throws out of doInBackground and neither onResponse
        // nor onError is called.
        Log.d(tag, "user " + user.toString());

        try {
            /**Creating request body**/
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // Concatenating with "" turns a null memberId into the text "null", so the server
            // receives "null" rather than an absent field.
            formBuilder.add("memberId", "" + memberId);
            RequestBody formBody = formBuilder.build();

            AuthenticatedClient client = new AuthenticatedClient();

            Response response = client.executeWithAuth(formBody, url, this.context);

            String responseStr = response.body().string();

            Log.d(tag, "responseStr " + responseStr);

            Log.d(tag, "response.code() :" + response.code());

            // Logs the body again, at error level under a fixed tag.
            Log.e("memberDetails", responseStr);

            callback.onResponse(response.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            // Any exception from sending, reading or onResponse ends here. The message passed to
            // onError can be null.
            e.printStackTrace();
            Log.d(tag, "exception " + e.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(e.getMessage());
        }
        return null;
    }
}
