package com.dravano.dravano_live.utils;

public interface StatusCallback {
    void onResponse(Integer statusCode, String response);

    void onError(String message);
}
