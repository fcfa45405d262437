/*
 * Gathers device and app identity into public static fields that the upgrade and report requests
 * send as parameters. init must run first. It stores the Context, which getCachePath and
 * getNetworkType use. It also fills brand, model, country, the manifest meta-data IDs, OS release,
 * package version and IMEI. Each lookup catches its own exceptions, so a field can stay null or
 * empty instead of init throwing.
 */
package com.ralterix.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralterix.library.core.ImeiHelper;

import java.util.Locale;

public class DeviceInfo {
    public static String uid = "";
    public static String osVersion;
    public static String pid = "";
    public static String cid;
    public static String geo;
    public static String model;
    public static String brand;
    public static String imei;
    /**
     * Read when the URL constants of UpgradeChecker and ReportUploader initialize, so changing it
     * after those classes load does not affect their URLs.
     */
    public static String host = "service.example";

    private static int versionCode = 0;
    private static String packageName = "";
    public static String versionName = "";
    public static Context context;

    public static void init(Context context) {
        DeviceInfo.context = context;
        DeviceInfo.brand = Build.BRAND;
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.geo = getCountryCode(context);
        // One exception here skips the rest of this block: if the package lookup throws, uid, pid,
        // cid and osVersion are already set, but the package name and version keep their defaults.
        try {
            DeviceInfo.uid = getMetaData(context, "UID");
            DeviceInfo.pid = getMetaData(context, "PID");
            DeviceInfo.cid = getMetaData(context, "CID");
            DeviceInfo.osVersion = Build.VERSION.RELEASE;
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            packageName = pi.packageName;
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A non-empty IMEI from an earlier init is kept. When the telephony service gives
            // nothing, ImeiHelper is the fallback.
            if (TextUtils.isEmpty(imei)) {
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
                if (TextUtils.isEmpty(imei)) {
                    imei = ImeiHelper.getImei(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Uses the external cache dir only when external storage is mounted and the dir resolves,
     * otherwise the internal cache dir.
     */
    public static String getCachePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getAbsolutePath();
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * If the package lookup throws, or the app has no meta-data bundle, the exception is caught
     * and "" is returned. A key absent from an existing bundle returns null.
     */
    public static String getMetaData(Context context, String name) {
        String ret = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            ret = bundle.getString(name);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Checks in order a two-letter SIM country, then a two-letter network country (skipped on CDMA
     * phones), then the resources' locale; e.g. "de" becomes "DE". Any telephony exception falls
     * through to the locale.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return context.getResources().getConfiguration().locale.getCountry()
                .toUpperCase(Locale.US);
    }

    /**
     * Starts as "wifi", so a missing active network or any exception also gives "wifi"; only an
     * active network of a non-Wi-Fi type gives "mobile".
     */
    public static String getNetworkType() {
        String netWorkType = null;
        try {
            netWorkType = "wifi";
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                netWorkType = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        } catch (Exception e) {
        }
        return netWorkType;
    }
}
