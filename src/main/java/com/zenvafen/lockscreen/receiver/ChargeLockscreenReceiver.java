/*
 * Opens the charge lock screen when the screen turns on while power is connected and the charge
 * lockscreen setting is enabled. The power connected and disconnected broadcasts set the
 * powerConnected field, which screen-on then reads. Both must therefore reach the same receiver
 * instance, with power connected arriving first; otherwise the flag stays false.
 */
package com.zenvafen.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvefen.locker.util.SharedPrefsHelper;
import com.zenvafen.lockscreen.activity.AppLockChargeActivity;

/**
 * 充电锁屏事件接收器
 */
public class ChargeLockscreenReceiver extends BroadcastReceiver {

	private Context appContext;
	private boolean powerConnected;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			try {
				// Defaults to false when the setting was never stored; an exception from reading
				// it or from starting the activity is only printed.
				boolean enable = SharedPrefsHelper.getBoolean(appContext, "com.zenvafen.lockscreen.file_settings",
						"com.zenvafen.lockscreen.key_settings_charge_lockscreen", false);
				if (enable && powerConnected)
					AppLockChargeActivity.start(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {// 电源连接
			powerConnected = true;
		} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {// 当电源断开
			powerConnected = false;
		}
	}

}
