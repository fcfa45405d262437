/*
 * Reads the app state from the lock-screen settings preferences file. The value defaults to 0 when
 * the key is absent.
 */
package com.zenvafen.lockscreen.util;

import android.content.Context;

import com.talvefen.locker.util.SharedPrefsHelper;

public class AppStateUtil {

	/**
	 * 锁屏设置文件中的应用状态，未设置为0；2 关闭广告
	 */
	public static int getAppState(Context context) {
		return SharedPrefsHelper.getInt(context, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_app_state", 0);
	}
}
