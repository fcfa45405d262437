package com.library.sdk.basead.config;

import com.library.sdk.basead.RequestBean;

/**
 * Chooses the platform that serves a zone. GS is the only platform of this build, so every zone
 * goes to it and there is no ratio data to fetch.
 */
public class ScaleManager {
    private static final ScaleManager instance = new ScaleManager();

    public interface ScaleCallback {
        void onReady();
    }

    public static ScaleManager getInstance() {
        return instance;
    }

    public void applyRatio(String zoneId, RequestBean bean) {
        bean.setSdkType(PlatFormType.GS.getName());
    }

    public void requestScaleData(boolean refresh, ScaleCallback callback) {
        if (callback != null) {
            callback.onReady();
        }
    }
}
