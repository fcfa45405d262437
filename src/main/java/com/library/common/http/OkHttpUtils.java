/*
 * Holds the one shared OkHttpClient behind a synchronized static instance; getInstance creates a
 * default client on first use, and initClient replaces the instance with the given client or a
 * default one.
 */
package com.library.common.http;

import okhttp3.OkHttpClient;

/**
 * The OkHttpClient the SDK's requests share.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client == null ? new OkHttpClient() : client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static synchronized OkHttpUtils getInstance() {
        return instance == null ? initClient(null) : instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
