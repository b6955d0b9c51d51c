/*
 * Holds one Volley request queue for the process. The queue is created on the first getInstance
 * call from the application context, so it does not keep an activity alive; later calls return the
 * same queue and ignore their context.
 */
package com.dravano.dravano_live.imagecache;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.dravano.dravano_live.network.ApiBase;

public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // Each URL goes through ApiBase.rewrite before the connection opens, so when
                // dravano.api.base is set every request on this queue goes to that base.
                return super.createConnection(new URL(ApiBase.rewrite(url.toString())));
            }
        });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
