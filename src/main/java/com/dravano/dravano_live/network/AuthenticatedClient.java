/*
 * Runs one authenticated POST for the network tasks. The URL passes through ApiBase.rewrite, and
 * the token is read from SettingsPrefs on every call.
 */
package com.dravano.dravano_live.network;

import android.content.Context;

import com.dravano.dravano_live.utils.SettingsPrefs;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

// Posts a request body with the stored access token as a Bearer header.
public class AuthenticatedClient {

    public Response executeWithAuth(RequestBody body, String url, Context context) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiBase.rewrite(url));
        requestBuilder.addHeader("Authorization", "Bearer " + SettingsPrefs.getInstance(context).getAccessToken());
        requestBuilder.post(body);
        // execute() blocks until the response arrives, so callers invoke this from doInBackground;
        // any exception goes to the caller.
        return new OkHttpClient().newCall(requestBuilder.build()).execute();
    }
}
