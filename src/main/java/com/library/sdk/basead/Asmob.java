package com.library.sdk.basead;

import android.view.View;

import com.library.sdk.basead.listener.ADLoadListener;

/**
 * An ad request of one platform, built from a RequestBean: set how many ads and the container,
 * then request.
 */
public abstract class Asmob {
    protected RequestBean requestBean;
    protected int count = 1;
    protected View layout;

    public Asmob(RequestBean requestBean) {
        this.requestBean = requestBean;
    }

    public Asmob count(int count) {
        this.count = count;
        return this;
    }

    public Asmob layout(View layout) {
        this.layout = layout;
        return this;
    }

    public abstract void requestNativeAd(ADLoadListener listener);
}
