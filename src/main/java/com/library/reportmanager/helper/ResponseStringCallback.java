/*
 * Turns an OkHttp response into its body text for string callbacks and throws on any unsuccessful
 * status.
 */
package com.library.reportmanager.helper;

import com.library.common.http.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ResponseStringCallback extends Callback<String> {

    public String parseResponseBody(Response response, int id) throws IOException {
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            // isSuccessful holds for codes 200–299. A 404, for example, throws
            // IllegalArgumentException with the message "error code:404".
            throw new IllegalArgumentException("error code:" + response.code());
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return parseResponseBody(response, id);
    }
}
