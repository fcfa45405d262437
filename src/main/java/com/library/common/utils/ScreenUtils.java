package com.library.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static float ROUNDING_OFFSET = 0.5f;
    /**
     * Captured once by init(). Every method except isLandscape and isMainThread needs init() to
     * have been called first.
     */
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    /**
     * 将px的值转成dp
     *
     * @param x px
     * @return dp
     */
    public static int pxToDp(int x) {
        return (int) (x / metrics.density + ROUNDING_OFFSET);
    }

    /**
     * 将dp的值转成px
     *
     * @param x dp
     * @return px
     */
    public static int dpToPx(int x) {
        // Adding 0.5 before truncating rounds to nearest for non-negative input: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (x * metrics.density + ROUNDING_OFFSET);
    }

    /**
     * 获取屏幕密度
     *
     * @return 屏幕密度
     */
    public static float getDensity() {
        return metrics.density;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    /**
     * 判断屏幕方向是否为横向
     *
     * @param context context
     * @return 判断屏幕是否为横向
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断当前线程是否为主线程
     *
     * @return 判断当前线程是否为主线程
     */
    public static boolean isMainThread() {
        // Threads without a Looper get null here, so they count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
