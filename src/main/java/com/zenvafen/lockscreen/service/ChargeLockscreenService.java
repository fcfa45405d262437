/*
 * Service that holds a dynamically registered ChargeLockscreenReceiver while it runs. Screen-on
 * broadcasts reach only receivers registered at runtime. START_STICKY asks the system to recreate
 * the service, and so re-register the receiver, after it is killed.
 */
package com.zenvafen.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenvafen.lockscreen.receiver.ChargeLockscreenReceiver;

/**
 * 运行期间监听亮屏与电源连接/断开
 */
public class ChargeLockscreenService extends Service {
	private ChargeLockscreenReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ChargeLockscreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
