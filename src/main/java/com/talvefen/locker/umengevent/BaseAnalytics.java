/*
 * Forwards session resume and pause calls, plain events and events with string parameters to
 * MobclickAgent; each method is synchronized on the instance, so calls through one object run one
 * at a time.
 */
package com.talvefen.locker.umengevent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BaseAnalytics {

	protected synchronized void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	protected synchronized void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	protected synchronized void onEventWithParams(Context context,
			String eventId, HashMap<String, String> params) {
		MobclickAgent.onEvent(context, eventId, params);
	}

	protected synchronized void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

}
