package com.library.common;

import com.library.common.http.OkHttpUtils;
import com.library.common.http.callback.Callback;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON posts to the ad server.
 */
public class HttpClient {
    /**
     * The ad server's base address; every path is resolved against it.
     */
    public static String baseUrl = "https://adserver.example/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestCall post(String path, String json) {
        return new RequestCall(new Request.Builder().url(baseUrl + path).post(RequestBody.create(JSON, json)).build());
    }

    /**
     * The ad server's own certificate; none is bundled, so the system's trusted ones apply.
     */
    public static InputStream getCertificate() {
        return null;
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Runs the request in the background; the callback is called on OkHttp's thread.
         */
        public <T> void execute(final Callback<T> callback) {
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    callback.onError(call, e, 0);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    T result;
                    try {
                        result = callback.parseNetworkResponse(response, 0);
                    } catch (Exception e) {
                        callback.onError(call, e, 0);
                        return;
                    } finally {
                        response.close();
                    }
                    callback.onResponse(result, 0);
                }
            });
        }
    }
}
