package com.library.sdk.basead.listener;

import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.bean.ADException;

/**
 * Answer of an ad request, on the main thread.
 */
public abstract class ADLoadListener {

    public abstract void onADLoaded(Object ad);

    public void onADClosed() {
    }

    public void onADError(ADException e) {
    }

    public void onADClicked(NativeAdBean bean) {
    }
}
