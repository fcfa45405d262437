/*
 * Date text helpers: zero-padding to two digits for numbers below 10, so 7 gives "07", and today's
 * full weekday name in the configured locale.
 */
package com.zenvafen.lockscreen.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatDateNumber(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	public static String getWeekDay(Context context) {
		return new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale).format(new Date());
	}
}
