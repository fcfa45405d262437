/*
 * Posts form-encoded parameters to a full URL through one lazily created OkHttpClient, and gives
 * the body text or a failure message to a JsonCallback on OkHttp's thread.
 */
package com.ralterix.library.core;

import com.ralterix.library.callback.JsonCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                // The second check under the class lock stops two first callers from both creating
                // an instance.
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void post(String url, Map<String, Object> params, final JsonCallback cb) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out of the form; others are sent as String.valueOf, so an
            // Integer 5 becomes "5".
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.notifyFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        cb.onResponse(response.body().string());
                    } else {
                        // A non-2xx status goes to notifyFailure with its code, such as "error
                        // code:404".
                        cb.notifyFailure("error code:" + response.code());
                    }
                } finally {
                    // The response closes whether or not the callback throws.
                    response.close();
                }
            }
        });
    }
}
