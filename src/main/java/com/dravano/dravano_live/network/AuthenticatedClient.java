package com.dravano.dravano_live.network;

import android.content.Context;

import com.dravano.dravano_live.utils.SettingsPrefs;

import e.f.a.v;
import e.f.a.x;
import e.f.a.y;
import e.f.a.z;

// Posts a request body with the stored access token as a Bearer header.
public class AuthenticatedClient {

    public z executeWithAuth(y body, String url, Context context) throws Exception {
        x.b requestBuilder = new x.b();
        requestBuilder.o(url);
        requestBuilder.a("Authorization", "Bearer " + SettingsPrefs.getInstance(context).getAccessToken());
        requestBuilder.l(body);
        return new v().F(requestBuilder.g()).b();
    }
}
