/*
 * Turns a raw response string into a typed value and posts success or failure to the main thread.
 * Parsing uses the shared Gson unless the target type is String or Object; then the raw text
 * passes through unchanged.
 */
package com.ralterix.library.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralterix.library.core.JsonHelper;

import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
    private Handler handler = new Handler(Looper.getMainLooper());

    Type dataType;

    public JsonCallback() {
        dataType = String.class;
    }

    public JsonCallback(Type dataType) {
        this.dataType = dataType;
    }

    public abstract void onSuccess(T response);

    public void onFailure(String err) {
    }

    /**
     * An empty or null body becomes onSuccess(null), not a failure. A non-empty body that fails to
     * parse, or parses to null, becomes "unreadable response".
     */
    public void onResponse(final String data) {
        if (TextUtils.isEmpty(data)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(null);
                }
            });
        } else {
            final T resp = parse(data);
            if (resp == null) {
                notifyFailure("unreadable response");
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(resp);
                }
            });
        }
    }

    private T parse(String data) {
        T resp = null;
        try {
            resp = dataType == String.class || dataType == Object.class ? (T) data : JsonHelper.GSON.fromJson(data, dataType);
        } catch (Exception ignore) {
        }
        return resp;
    }


    /**
     * Posted through the main-looper handler, so onFailure always runs on the main thread.
     */
    public void notifyFailure(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }
}
