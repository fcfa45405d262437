package com.library.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.library.common.AppEnvironment;

public class NetworkUtils {

    /**
     * 判断当前网络是否处于连接可用状态
     *
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkConnected() {
        // Uses the application-wide context held by AppEnvironment.
        Context context = AppEnvironment.getInstance().getContext();
        return isNetworkConnected(context);
    }

    /**
     * 判断当前网络是否处于连接可用状态
     *
     * @param context this
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkConnected(Context context) {
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 判断WiFi是否处于连接可用状态
     *
     * @param context this
     * @return true 可用 false 不可用
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when the active network itself is a connected Wi-Fi network.
        return info != null && info.isConnected() && info.getType()
                == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络状态信息
     *
     * @param context this
     * @return 网络状态信息 可空
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }
}
