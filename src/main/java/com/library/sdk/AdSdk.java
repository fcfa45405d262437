/*
 * Public entry point of the SDK. init checks the app id and hands off to a listener built in the
 * static initializer. That listener sets up the app environment and device info, registers a
 * shared OkHttp client with 20-second connect and read timeouts and certificate-based SSL, then
 * runs SdkInitializer. clientZone installs an optional ScaleListener on AsmobLoader and asks it to
 * create the ad object for one zone. AsmobLoader reads its context from AppEnvironment, so init is
 * expected to run first.
 */
package com.library.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.library.common.AppEnvironment;
import com.library.common.HttpClient;
import com.library.common.http.HttpsUtils;
import com.library.common.http.OkHttpUtils;
import com.library.sdk.basead.Asmob;
import com.library.sdk.listener.ScaleListener;
import com.library.sdk.listener.SdkListener;
import com.ralterix.library.DeviceInfo;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * <p>
 * SDK核心
 * </p>
 */
public class AdSdk {

    /**
     * Assigned in the static block before any method can run, so the null check in init always
     * passes in this class.
     */
    private static SdkListener sdkListener = null;

    static {
        sdkListener = new SdkListener() {
            @Override public void initialize(Context context, String appId, String[] zoneIds, boolean forTest) {
                // 注意：初始化AppEnvironment
                AppEnvironment.init(context);
                DeviceInfo.init(context);

                //https集中配置
                InputStream[] certificates = { HttpClient.getCertificate() };
                // The SSL parameters are built from the single certificate stream returned by
                // HttpClient.getCertificate.
                HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(certificates, null, null);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(20000, TimeUnit.MILLISECONDS)
                                                 .readTimeout(20000, TimeUnit.MILLISECONDS)
                                                 .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                                                 .hostnameVerifier(new HostnameVerifier() {
                                                     @Override public boolean verify(String hostname, SSLSession session) {
                                                         // Hostname checking delegates to the platform's
                                                         // default HttpsURLConnection verifier.
                                                         return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                                     }
                                                 });
                // The client is registered before SdkInitializer.initialize, which starts the
                // scale-data request.
                OkHttpUtils.initClient(builder.build());

                SdkInitializer.initialize(context, appId, zoneIds, forTest);
            }
        };
    }

    public static Asmob clientZone(String zoneId) {
        return clientZone(zoneId, null);
    }

    /**
     * The listener is a static field in AsmobLoader. Passing null, as the one-argument overload
     * does, clears any listener from an earlier call, so the next createAsmob falls back to
     * ScaleManager handling.
     */
    public static Asmob clientZone(String zoneId, ScaleListener scaleListener) {
        AsmobLoader.setScaleListener(scaleListener);
        return AsmobLoader.createAsmob(zoneId);
    }

    /**
     * SDK初始化
     *
     * @param context 上下文
     * @param appId appId
     */
    public static void init(Context context, String appId) {
        // The short form passes an empty zone array, so SdkInitializer stores no ZONE_IDS, and it
        // sets forTest to false.
        init(context, appId, new String[0], false);
    }

    public static void init(Context context, String appId, String[] zoneIds, boolean forTest) {
        // Only appId is validated; context and zoneIds are passed on unchecked.
        if (TextUtils.isEmpty(appId)) throw new IllegalArgumentException("appId can't be empty");
        if (sdkListener != null) {
            sdkListener.initialize(context, appId, zoneIds, forTest);
        }
    }
}
