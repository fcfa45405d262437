/*
 * Builds two ongoing notifications from custom RemoteViews layouts and keeps the state they
 * display. showProtectionNotification posts under id 9527 with a tap target into SplashActivity
 * and an intercept count from updateInterceptTime. updateInterceptTime saves that count in the
 * default SharedPreferences on each call, saves the last hour when the count is reset or advanced,
 * and mirrors the count in the static interceptTime. showBatchNotification posts under id 9528
 * with two tap targets whose label, icon and intent follow the stored batch lock flag.
 * isNotificationAllowed and showFloatWindow stand apart from both.
 */
package com.talvefen.locker.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.batchlock.activity.BatchDispatchActivity;
import com.talvefen.locker.zxing.activity.CaptureActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Random;

public class NotificationHelper {
    /**
     * Set only after addView succeeds, so a failed attempt is retried on the next call; the flag
     * lasts only as long as the process.
     */
    private static boolean floatWindowShown = false;
    /**
     * Holds the last count computed by updateInterceptTime and is reloaded from preferences at the
     * start of each call.
     */
    private static int interceptTime;

    public static void showProtectionNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        RemoteViews alarmNotificationView = new RemoteViews(context.getPackageName(), R.layout.permanent_notification_view);
        Intent baseIntent = new Intent(context, SplashActivity.class);
        baseIntent.putExtra("extra_is_from_notification", true);
        // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this target and
        // refreshes its extra whenever the notification is rebuilt.
        alarmNotificationView.setOnClickPendingIntent(R.id.notification_layout, PendingIntent.getActivity(context, 1000, baseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        alarmNotificationView.setTextViewText(R.id.notification_protected_app_text, context.getString(R.string.notification_locker_protecting_apps, context.getString(R.string.app_name)));
        // Each rebuild advances or resets the saved counter as a side effect.
        int errorTime = updateInterceptTime(context);
        String interceptMsg = context.getString(R.string.notification_intercept_attack_time_text_view, String.valueOf(errorTime));
        // The message and its number string go to AppUtils.highlightText with Typeface.NORMAL.
        alarmNotificationView.setTextViewText(R.id.notification_intercept_time, AppUtils.highlightText(interceptMsg, String.valueOf(errorTime), Typeface.NORMAL));
        alarmNotificationView.setTextViewText(R.id.check_right_now, context.getString(R.string.notification_check_text));
        // Priority 2 is NotificationCompat.PRIORITY_MAX, and ongoing with no auto-cancel keeps a
        // tap from dismissing the entry.
        mBuilder.setContent(alarmNotificationView).setSmallIcon(R.drawable.ic_notification_small_icon).setColor(Color.parseColor("")).setPriority(2).setAutoCancel(false).setOngoing(true);
        Notification permanentNotification = mBuilder.build();
        // Assigning flags replaces whatever the builder set, leaving only the ongoing and no-clear
        // flags.
        permanentNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // Posting again under the same id replaces the shown notification rather than adding a
        // second one.
        mNotificationManager.notify(9527, permanentNotification);
    }

    // Resets the counter at midnight (or on the first call of a new day), otherwise adds a random
    // amount for every two hours passed.
    public static int updateInterceptTime(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        interceptTime = mPrefs.getInt("com.fineclouds.privatesystem.InterceptTime", 0);
        int lastHour = mPrefs.getInt("com.fineclouds.privatesystem.LastHour", 0);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hour comes from HOUR_OF_DAY (0 to 23), so a current hour below the saved one means
        // the day has rolled over.
        if (hour == 0 || hour < lastHour) {
            interceptTime = 0;
            mPrefs.edit().putInt("com.fineclouds.privatesystem.LastHour", hour).apply();
        } else if (hour == 24) {
            interceptTime = 0;
            mPrefs.edit().putInt("com.fineclouds.privatesystem.LastHour", hour).apply();
        } else {
            // Example: lastHour 9 and hour 14 give 5 / 2 = 2 steps, each adding 0 to 2, and 14 is
            // saved as lastHour. Hour 10 gives 0 steps and keeps lastHour at 9, so that hour
            // counts toward a later call.
            int diffHour = (hour - lastHour) / 2;
            if (diffHour >= 1) {
                mPrefs.edit().putInt("com.fineclouds.privatesystem.LastHour", hour).apply();
                for (int i = 1; i <= diffHour; i++) {
                    interceptTime += new Random().nextInt(3);
                }
            }
        }
        // The count is saved on every call, including unchanged ones, and apply() writes
        // asynchronously.
        mPrefs.edit().putInt("com.fineclouds.privatesystem.InterceptTime", interceptTime).apply();
        return interceptTime;
    }

    @SuppressLint({"NewApi"})
    public static boolean isNotificationAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            // Calls AppOpsManager.checkOpNoThrow through reflection with the OP_POST_NOTIFICATION
            // code, the app uid and the package name; a result of 0 (MODE_ALLOWED) means
            // notifications may be posted. Because the field is static, the argument passed to get
            // is ignored.
            return ((Integer) appOpsManagerClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(((Integer) appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(uid), pkg})).intValue() == 0;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Each caught reflection failure is logged and reported as not allowed.
        return false;
    }

    // On OPPO devices, adds a small overlay window once.
    public static void showFloatWindow(Context context) {
        if ("OPPO".equals(Build.BRAND) && !floatWindowShown) {
            TextView window = new TextView(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int floatWindowSize = (int) context.getResources().getDimension(R.dimen.float_window_size);
            // The window is a TYPE_TOAST window sized by float_window_size that takes no focus and
            // watches outside touches, with an empty TextView as its content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(floatWindowSize, floatWindowSize,
                    WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.OPAQUE);
            try {
                windowManager.addView(window, params);
                floatWindowShown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showBatchNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.permanent_notification_view_2);
        // The distinct request codes 1001 and 1002 keep the two PendingIntents from replacing each
        // other.
        remoteViews.setOnClickPendingIntent(R.id.linearlayout_notification_batch_lock, createBatchPendingIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.linearlayout_notification_scan, createCapturePendingIntent(context));
        remoteViews.setTextViewText(R.id.tv_notification_scan, context.getString(R.string.text_scan));
        // When the stored batch lock flag is true, the unlock label and icon are shown; when it is
        // false, the lock ones are shown. createBatchPendingIntent reads the same flag, so the tap
        // matches the label shown.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("com.talvefen.locker.key_batch_lock_state", false)) {
            remoteViews.setTextViewText(R.id.tv_notification_batch, context.getResources().getString(R.string.batch_007_unlock));
            remoteViews.setImageViewResource(R.id.iv_notification_batch_lock, R.drawable.ic_notification_batch_unlock);
        } else {
            remoteViews.setTextViewText(R.id.tv_notification_batch, context.getResources().getString(R.string.batch_007_lock));
            remoteViews.setImageViewResource(R.id.iv_notification_batch_lock, R.drawable.ic_notification_batch_lock);
        }
        notificationBuilder.setContent(remoteViews).setSmallIcon(R.drawable.ic_notification_small_icon).setColor(Color.parseColor("")).setPriority(2).setAutoCancel(false).setOngoing(true);
        Notification permanentNotification = notificationBuilder.build();
        permanentNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // This uses a separate id from the protection notification, so both can be shown at once.
        notificationManager.notify(9528, permanentNotification);
    }

    private static PendingIntent createCapturePendingIntent(Context context) {
        return PendingIntent.getActivity(context, 1002, new Intent(context, CaptureActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createBatchPendingIntent(Context context) {
        // The intent is built from the flag value at call time, so the notification must be
        // rebuilt after the flag changes for the tap to act on the new state.
        return PendingIntent.getActivity(context, 1001, BatchDispatchActivity.createIntent(context, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("com.talvefen.locker.key_batch_lock_state", false)), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
