package com.obmebex.sdkall.request;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
