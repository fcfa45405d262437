package com.library.sdk.listener;

import android.content.Context;

import com.library.sdk.basead.RequestBean;

/**
 * An app's own choice of platform for a request, in place of ScaleManager's.
 */
public interface ScaleListener {
    RequestBean doScale(Context context, RequestBean requestBean);
}
