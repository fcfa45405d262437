/*
 * Shows the time as hours and minutes in the 12- or 24-hour style the device uses, and redraws
 * itself once per second from its own handler. A settings observer registered at construction
 * picks the pattern again when system settings change. Detaching from the window unregisters the
 * observer and stops the tick loop through the detached flag. Attaching again registers the
 * observer and starts a new loop.
 */
package com.zenvafen.lockscreen.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

public class LockDigitalClock extends DigitalClock {
	private static final String PATTERN_12H = "aa h:mm";
	private static final String PATTERN_24H = "k:mm";
	private Handler handler;
	private Runnable tickRunnable;
	Calendar calendar;
	String format;
	private boolean detached = false;
	private SettingsObserver settingsObserver;

	public LockDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LockDigitalClock(Context context) {
		super(context);
		init(context);
	}

	private void updateFormat() {
		if (get24HourMode()) {
			format = PATTERN_24H;
		} else {
			format = PATTERN_12H;
		}
	}

	private void init(Context context) {
		// The calendar is created here only if it is not already set.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		settingsObserver = new SettingsObserver();
		// Watches all system settings, including descendants, so a change to the 12/24-hour
		// preference re-picks the pattern. Detach unregisters it and a later attach registers it again.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

		updateFormat();
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		// On the first attach init has already registered the observer, so it is registered again
		// only after a detach.
		if (detached)
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
		detached = false;
		super.onAttachedToWindow();

		// A new Handler on the attaching thread drives the ticks. The direct run below fills the
		// text at once instead of waiting a second.
		handler = new Handler();

		tickRunnable = new Runnable() {
			public void run() {
				// The detached flag is the only stop signal: the pending post is not removed, and
				// it returns without rescheduling.
				if (detached)
					return;
				calendar.setTimeInMillis(System.currentTimeMillis());
				// The format field is read on every tick, so a pattern change from the observer
				// shows on the next tick.
				CharSequence newTime = DateFormat.format(format, calendar);
				setText(newTime);
				invalidate();
				// 对齐到下一整秒
				long now = SystemClock.uptimeMillis();
				// postAtTime uses the uptime clock, so the next tick lands on the next whole
				// second of uptime: at 12345 ms it is 13000 ms.
				long next = now + (1000 - now % 1000);
				handler.postAtTime(tickRunnable, next);
			}
		};
		tickRunnable.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	private class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			// The Handler delivers onChange on the thread that constructed the clock.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			updateFormat();
		}
	}
}
