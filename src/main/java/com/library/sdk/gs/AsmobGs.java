/*
 * Requests ads from the SDK's own server: requestNativeAd gathers the app, zone and count from the
 * RequestBean plus SdkConfig settings and device fields, posts them as JSON to the ad list path,
 * and parses the answer through GsBeanCallBack. The HTTP callback runs on OkHttp's thread, so
 * every outcome is posted to a main-looper Handler before the listener sees it. The listener gets
 * the first NativeBean on success, or onADError with code 1 when the request fails and code 3 when
 * no zone or ad comes back.
 */
package com.library.sdk.gs;

import android.os.Handler;
import android.os.Looper;

import com.library.common.HttpClient;
import com.library.common.config.SdkConfig;
import com.library.common.utils.CollectionUtils;
import com.library.common.utils.GsonUtil;
import com.library.sdk.basead.Asmob;
import com.library.sdk.basead.NativeBean;
import com.library.sdk.basead.RequestBean;
import com.library.sdk.basead.bean.ADException;
import com.library.sdk.basead.listener.ADLoadListener;
import com.library.sdk.gs.helper.GsBeanCallBack;
import com.ralterix.library.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Ads of the SDK's own server: posts the zone and count, and answers the listener on the main
 * thread with the zone's NativeBean, or onADError when the request fails or brings no ad.
 */
public class AsmobGs extends Asmob {
    /**
     * Resolved against HttpClient.baseUrl.
     */
    private static final String AD_LIST_PATH = "adCenter_client_server/adList.do";

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread creates
     * this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsmobGs(RequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void requestNativeAd(final ADLoadListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", requestBean.getAppid());
        params.put("location_id", requestBean.getZoneid());
        params.put("count", count);
        params.put("uid", SdkConfig.UID.get());
        params.put("pid", SdkConfig.PID.get());
        params.put("channel", SdkConfig.CHANNEL.get());
        params.put("region", SdkConfig.REGION.get());
        params.put("mod_version", SdkConfig.MOD_VERSION.get());
        params.put("test", SdkConfig.FOR_TEST.get());
        params.put("pkg_name", DeviceInfo.getPackageName());
        params.put("version_code", DeviceInfo.getVersionCode());
        params.put("brand", DeviceInfo.brand);
        params.put("model", DeviceInfo.model);
        params.put("os_version", DeviceInfo.osVersion);
        params.put("geo", DeviceInfo.geo);
        HttpClient.post(AD_LIST_PATH, GsonUtil.GSON.toJson(params)).execute(new GsBeanCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Covers both network failures and parse errors, since HttpClient's execute routes
                // both to onError.
                fail(listener, new ADException(1, "request error: " + e.getMessage()));
            }

            @Override
            public void deliverResult(List<NativeBean> list, int id) {
                // Only the first zone of the answer is read; an empty list, or a first zone with a
                // null or empty ad list, counts as no ad.
                if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(list.get(0).nativeAdBeens)) {
                    fail(listener, new ADException(3, "no ad for zone " + requestBean.getZoneid()));
                    return;
                }
                final NativeBean nativeBean = list.get(0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADLoaded(nativeBean);
                    }
                });
            }
        });
    }

    private void fail(final ADLoadListener listener, final ADException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADError(e);
            }
        });
    }
}
