/*
 * Loads an organization's profile by posting its numeric id to the getOrganizationProfile endpoint
 * on a background thread, optionally with a progress dialog. showProgress controls only whether
 * onPreExecute shows the dialog. sendRequest always dismisses it after calling the StatusCallback
 * with the status and body.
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

public class OrganizationProfileTask extends AsyncTask<Void, Void, Void>{

    private final String tag = OrganizationProfileTask.class.getSimpleName();
    private final StatusCallback callback;
    private final UserSession user;
    private final Context context;
    private final int organizationId;
    private final boolean showProgress;

    /**
     * The parameter order is context, id, flag, session, callback, which differs from the other
     * tasks here that take the session second.
     */
    public OrganizationProfileTask(Context context, int organizationId, boolean showProgress,
                          UserSession user, StatusCallback callback) {
        this.user = user;
        this.callback = callback;
        this.context = context;
        this.organizationId = organizationId;
        this.showProgress = showProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sendRequest();
        return null;
    }

    public String sendRequest() {
        String url = "https://www.streamhub.example/api_v5/secure/getOrganizationProfile";
        Log.d(tag, "url "+url);
        // user.toString() is called outside the try. A null session therefore throws out of
        // doInBackground before any request is made, and no callback is invoked.
        Log.d(tag, "user "+user.toString());
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // The int id is sent as decimal text; for example, 42 becomes "42".
            formBuilder.add("organizationId", ""+organizationId);

            RequestBody body = formBuilder.build();
            AuthenticatedClient client = new AuthenticatedClient();
            Response response = client.executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" +response.code());
            // The same body is logged again at error level under a fixed tag.
            Log.e("memberDetails", responseStr);
            // Any HTTP status reaches onResponse. An exception, including one from onResponse,
            // leads to the dismissal and onError.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception "+ ex.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // Only showing the dialog depends on the flag; the dismissal in sendRequest does not
            // check it.
            if(showProgress)
                ProgressUtils.showProgress(context, "Please wait...");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
