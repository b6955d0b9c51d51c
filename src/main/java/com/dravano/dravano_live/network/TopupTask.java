/*
 * Sends a pack id and a token id as a URL-encoded form to the customerTopup endpoint through
 * AuthenticatedClient.executeWithAuth. The blocking call runs in doInBackground. Its status code
 * and body go to callback.onResponse, or an exception message goes to callback.onError, and the
 * progress dialog from onPreExecute is closed afterwards.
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

public class TopupTask extends AsyncTask<Void, Void, Void> {

    private final String tag = TopupTask.class.getSimpleName();
    private final StatusCallback callback;
    private final Context context;
    /**
     * packId and tokenId are sent unchanged as form fields with the same names.
     */
    private final String packId;
    private final String tokenId;

    public TopupTask(Context context, UserSession session, String packId, String tokenId, StatusCallback callback) {
        this.callback = callback;
        this.context = context;
        this.packId = packId;
        this.tokenId = tokenId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.media-platform.example/api_v5/secure/customerTopup";
        Log.d(tag, "url " + url);
        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("packId", packId);
            formBuilder.add("tokenId", tokenId);
            RequestBody body = formBuilder.build();
            // A new AuthenticatedClient is created per request and given the body, URL and
            // context.
            Response response = new AuthenticatedClient().executeWithAuth(body, url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());
            // Server-side failures such as 4xx or 5xx still come through onResponse. Only
            // exceptions, including one from onResponse, trigger onError.
            callback.onResponse(response.code(), responseStr);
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
            // Shows the dialog without first closing an earlier one. A failure to show is printed
            // only.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
