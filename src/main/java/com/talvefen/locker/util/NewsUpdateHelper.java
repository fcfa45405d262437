/*
 * Computes a badge number kept in the news_update preferences file and returns it as text. The
 * number grows by one for each whole day since the last stored timestamp and is capped at 99.
 * getNewsBadgeText seeds the number and timestamp on first use, then folds elapsed days into the
 * number and restarts the timestamp once at least one day has passed. updateDiffDays also saves
 * the day count it computes, which getSavedDiffDays reads back.
 */
package com.talvefen.locker.util;

import android.content.Context;

public class NewsUpdateHelper {
    private static final String KEY_FIRST_OPEN = "key_first_open";
    private static final String KEY_NEWS_UPDATE_LAST_TIMESTAMP = "key_news_update_last_timestamp";
    private static final String KEY_NEWS_UPDATE_NUMBER = "key_news_update_number";
    private static final String KEY_SAVED_DIFF_DAYS = "key_saved_diff_days";

    public static String getNewsBadgeText(Context context) {
        // On first use the number becomes 1 and the timestamp becomes now, so the first badge
        // shows "1".
        if (SharedPrefsHelper.getBoolean(context, "news_update", KEY_FIRST_OPEN, true)) {
            SharedPrefsHelper.putInt(context, "news_update", KEY_NEWS_UPDATE_NUMBER, 1);
            SharedPrefsHelper.putBoolean(context, "news_update", KEY_FIRST_OPEN, false);
            SharedPrefsHelper.putLong(context, "news_update", KEY_NEWS_UPDATE_LAST_TIMESTAMP, System.currentTimeMillis());
        }
        long newsCountWithDiff = getNewsCountWithDiff(context);
        // Example: a number of 5 with 3 days elapsed gives 8, which is saved with a new timestamp
        // and returned as "8". A number of 97 with 4 days elapsed gives 101, which is saved as 99
        // and returned as "99+". With less than one day elapsed, nothing is written.
        if (newsCountWithDiff < 1 || newsCountWithDiff > 98 || updateDiffDays(context) <= 0) {
            if (newsCountWithDiff >= 99 && updateDiffDays(context) > 0) {
                SharedPrefsHelper.putInt(context, "news_update", KEY_NEWS_UPDATE_NUMBER, 99);
                SharedPrefsHelper.putLong(context, "news_update", KEY_NEWS_UPDATE_LAST_TIMESTAMP, System.currentTimeMillis());
            }
        } else {
            SharedPrefsHelper.putInt(context, "news_update", KEY_NEWS_UPDATE_NUMBER, (int) newsCountWithDiff);
            SharedPrefsHelper.putLong(context, "news_update", KEY_NEWS_UPDATE_LAST_TIMESTAMP, System.currentTimeMillis());
        }
        int number = getNewsUpdateNumber(context);
        if (number < 99) {
            return "" + number;
        }
        return "99+";
    }

    public static int getNewsUpdateNumber(Context context) {
        return SharedPrefsHelper.getInt(context, "news_update", KEY_NEWS_UPDATE_NUMBER, 0);
    }

    public static long getSavedDiffDays(Context context) {
        // Reads as 1 until updateDiffDays has saved a value.
        return SharedPrefsHelper.getLong(context, "news_update", KEY_SAVED_DIFF_DAYS, 1);
    }

    private static long getNewsCountWithDiff(Context context) {
        // A missing number counts as 1 here, whereas getNewsUpdateNumber treats it as 0.
        return SharedPrefsHelper.getInt(context, "news_update", KEY_NEWS_UPDATE_NUMBER, 1) + updateDiffDays(context);
    }

    // Whole days since the last stored timestamp (never negative); the result is also saved.
    private static long updateDiffDays(Context context) {
        long uptimeDays;
        // The -1 default applies only if no timestamp was ever stored, and getNewsBadgeText writes
        // one on first use before it reaches this point.
        long uptimeLastTimestamp = SharedPrefsHelper.getLong(context, "news_update", KEY_NEWS_UPDATE_LAST_TIMESTAMP, -1);
        long systemTime = System.currentTimeMillis();
        if (systemTime >= uptimeLastTimestamp) {
            // Example: 216000000 ms elapsed is 2.5 days, which truncates to 2. A clock set earlier
            // than the stored timestamp yields 0.
            uptimeDays = (systemTime - uptimeLastTimestamp) / 86400000;
        } else {
            uptimeDays = 0;
        }
        SharedPrefsHelper.putLong(context, "news_update", KEY_SAVED_DIFF_DAYS, uptimeDays);
        return uptimeDays;
    }
}
