package com.library.common.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of a request: the response parsed into T, or the error.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
