/*
 * Static helpers used across the app: device and locale queries, text and window styling, toasts,
 * keyboard and touch checks, package-manager lookups, and starting the background services. Most
 * lookups catch their failures and return a default such as null, "", 0 or false. The only shared
 * state is the static toast, reused by every showToast call. startLockServices combines the
 * LockPreferences protection flag with isServiceRunning, so it starts only services the
 * ActivityManager does not list as running.
 */
package com.talvefen.locker.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvafen.lockscreen.service.ChargeLockscreenService;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.services.ScreenWatchService;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Created on the first showToast call and reused afterwards, keeping that first call's
     * context.
     */
    private static Toast toast = null;

    /**
     * Accepts names made of "cpu" followed only by digits: "cpu0" and "cpu12" pass, while
     * "cpufreq" fails at the 'f'.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static int getCpuCount(){
        // Above API 10 the per-core entries under /sys are counted; older versions and any caught
        // failure return 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                // Gets directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Filter to only list the devices we care about
                File[] list = dir.listFiles(cpuDirFilter);
                // listFiles returns null when the directory can't be read, and the resulting
                // NullPointerException is caught, as is a SecurityException.
                return list.length;
            } catch (SecurityException e) {
            } catch (NullPointerException e) {
            }
        }
        // Falls back to a single core when the count can't be read
        return 1;
    }

    /**
     * Only the first occurrence of key gets the fixed color and the given style; with text
     * "abcabc" and key "bc", characters 1 to 3 are styled. If key is absent the plain text comes
     * back unchanged.
     */
    public static CharSequence highlightText(String text, String key, int style) {
        CharSequence result = text;
        int start = text.indexOf(key);
        if (start != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0x7F, 0x1A, 0xF0));
            StyleSpan styleSpan = new StyleSpan(style);
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(span, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(styleSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = spannable;
        }
        return result;
    }

    public static String getLocale(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        // Locale.toString joins language and country with an underscore, such as "en_US".
        return locale.toString();
    }

    public static void showToastRes(Context context, int resId){
        AppUtils.showToast(context, context.getResources().getString(resId));
    }

    public static void hideSoftKeyboard(Context context, IBinder token) {
        if (token == null) {
            return;
        }
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The same Toast is updated with setText and shown again, instead of a new Toast per message.
     */
    public static void showToast(Context context, final String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * requestFeature must run before the window's content is set, so call this before
     * setContentView. On API 21 and higher the layout extends under transparent status and
     * navigation bars; on API 19 and 20 only the status bar turns translucent; older versions get
     * only the no-title feature.
     */
    public static void setTransparentStatusBar(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Returns false for null or non-EditText views. The event's x and y are checked against the
     * view's window position with strict bounds: for a view at left 10 with width 100, x must lie
     * strictly between 10 and 110 to count as inside.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event){
        boolean isTouchOutside = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[]{0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(), right = left + v.getWidth();
            isTouchOutside = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return isTouchOutside;
    }

    /**
     * A new map is built on each call, so callers may change it. Larger values rank higher in
     * MainFragment's recommended list, and several packages share 92.
     */
    public static HashMap<String, Integer> getAppPriorityMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("com.android.settings", 97);
        map.put("com.android.gallery3d", 92);
        map.put("com.miui.galley", 92);
        map.put("com.gionee.gallery", 92);
        map.put("com.coloros.gallery3d", 92);
        map.put("com.vivo.gallery", 92);
        map.put("com.eg.android.AlipayGphone", 90);
        map.put("com.facebook.katana", 87);
        map.put("com.facebook.orca", 86);
        map.put("com.tencent.mobileqq", 85);
        map.put("com.skype.raider", 84);
        map.put("com.whatsapp", 83);
        map.put("com.tencent.mm", 78);
        return map;
    }

    public static boolean isMainProcess(Context ctx) {
        // When no process name is found, equals(null) gives false.
        return ctx.getPackageName().equals(getCurrentProcessName(ctx));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // Null or empty names return false without a query; GET_UNINSTALLED_PACKAGES also finds
        // packages that were removed but kept their data.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    public static String getAppLabel(Context context, String packageName) {
        // Stays "" when the package is not found.
        String label = "";
        try {
            label = context.getPackageManager().getPackageInfo(packageName, 0)
                    .applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null)
                return false;
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null)
                return false;
            // The first entry that is both connected and available gives true; any exception gives
            // false.
            for (int i = 0; i < info.length; i++) {
                NetworkInfo networkInfo = info[i];
                // Stops at the first missing entry
                if (networkInfo == null)
                    break;
                if (networkInfo.isConnected() && networkInfo.isAvailable())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getVersionName(Context context, String packageName) {
        // Stays null when the package is missing or any exception occurs.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static void startLockServices(Context context) {
        // The app-lock and screen-watch services start only while the
        // LockPreferences.isProtectionEnabled flag is set. The charge lockscreen service below
        // starts regardless of it.
        if (context != null && LockPreferences.isProtectionEnabled(context)) {
            // Each start is skipped when isServiceRunning already finds that service.
            if (!isServiceRunning(context, AppLockService.class.getName())) {
                context.startService(new Intent(context, AppLockService.class));
            }
            if (!isServiceRunning(context, ScreenWatchService.class.getName())) {
                context.startService(new Intent(context, ScreenWatchService.class));
            }
        }
        if (context != null && !isServiceRunning(context, ChargeLockscreenService.class.getName())) {
            context.startService(new Intent(context, ChargeLockscreenService.class));
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        // Stays 0 for a missing package or any exception.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    private static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // The pid is matched against the running app processes; null comes back when the list is
        // null or no named entry matches.
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid && null != procInfo.processName) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        // Stays null when the package is not found.
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationInfo(packageName, 0)
                    .loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key returns "". A null metaData bundle throws NullPointerException, which
            // the catch also turns into "", and a non-string value makes getString return null.
            if (appInfo.metaData.containsKey(key)) {
                return appInfo.metaData.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void installApk(Context context, String path) {
        File file = new File(path);
        // Nothing happens when the file is absent; NEW_TASK lets a non-activity context start the
        // installer.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    private static boolean isServiceRunning(Context ctx, String name) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match needs both the class name and
        // this app's package, so a same-named service in another package doesn't count.
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceInfos == null || serviceInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < serviceInfos.size(); i++) {
            if (TextUtils.equals(serviceInfos.get(i).service.getClassName(), name)
                    && TextUtils.equals(serviceInfos.get(i).service.getPackageName(), ctx.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
