/*
 * Shows a charging screen above the keyguard and turns the screen on. onCreate sets the window
 * flags, then initViews binds the views, registers a battery receiver, fills in the date, wires
 * the swipe-to-close gesture and requests one native ad. BatteryReceiver uses the views that
 * initViews found and, on each battery broadcast, rewrites the percent text, the bar weight and a
 * time-to-full estimate. The screen closes on a rightward swipe past a third of its width or on an
 * ad click, while back is swallowed. onDestroy unregisters the receiver.
 */
package com.zenvafen.lockscreen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.lockscreen.R;
import com.zenvafen.lockscreen.util.AppStateUtil;
import com.zenvafen.lockscreen.util.AdViewBinder;
import com.zenvafen.lockscreen.util.DateUtil;
import com.library.sdk.AdSdk;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.NativeBean;
import com.library.sdk.basead.bean.ADException;
import com.library.sdk.basead.listener.ADLoadListener;
import com.library.sdk.basead.util.KeyBuilder;

import java.util.Calendar;

/**
 * 充电锁屏界面
 * Wakes the screen and shows it over the keyguard while charging, with the battery level, a
 * charging estimate, the date and one native ad. A rightward swipe closes it.
 */
public class AppLockChargeActivity extends Activity {

	private Context context;
	private TextView batteryChargingText;
	private TextView batteryPercentText;// 电池电量
	private BatteryReceiver batteryReceiver;// 广播接收者
	private LinearLayout adLayout;// 广告容器
	private View percentView;// 电池信息彩色条
	public boolean initialized;// 是否已经初始化了
	private boolean shouldFinish = false;// 是否就退出
	public View rootLayout;// 根布局

	/**
	 * 初始化
	 */
	private void initViews() {
		initialized = true;
		// setContentView must come before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.flow_applock_charge_lock);
		context = this;
		adLayout = findViewById(R.id.ad_layout);
		batteryChargingText = findViewById(R.id.textView_battery_changing);
		batteryPercentText = findViewById(R.id.textView_battery_persent);
		percentView = findViewById(R.id.view_persent);
		rootLayout = findViewById(R.id.relativeLayout_root);

		// 注册充电界面广播接收者
		batteryReceiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after registering and the screen fills in without waiting for a change.
		registerReceiver(batteryReceiver, filter);

		updateDate();
		setupSwipeDismiss();
		loadAd();
	}

	/**
	 * 启动AppLockChargeActivity
	 * @param context
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AppLockChargeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as a
		// broadcast receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/*
	 * 加载广告
	 */
	private void loadAd() {

		// Ads are requested only when AppStateUtil reports a state other than 2.
		boolean enable = AppStateUtil.getAppState(this) != 2;
		// One ad is requested into adLayout; the listener gets the result in onADLoaded and passes
		// it to handleNativeBean.
		if (enable) {
			// 广告SDK
			AdSdk.clientZone("832").count(1).layout(adLayout)
					.requestNativeAd(new ADLoadListener() {
						public void handleNativeBean(NativeBean nativeBean) {
							// A null or empty result leaves adLayout untouched, and only the first
							// ad is used.
							if (nativeBean == null || nativeBean.nativeAdBeens == null
									|| nativeBean.nativeAdBeens.size() == 0) {
								return;
							}
							final NativeAdBean nativeAd = nativeBean.nativeAdBeens.get(0);
							if (nativeAd != null) {
								AdViewBinder.bindAdView(nativeAd, context, adLayout);
								// The exposure is reported right after binding, keyed by the ad's
								// uuid.
								nativeAd.onExposure(adLayout, KeyBuilder.buildKey(
										0, 0,
										nativeAd.uuid));
								adLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The click is reported to the ad first, then the charge
										// screen closes unless it is already finishing.
										nativeAd.onClicked("");
										if (!AppLockChargeActivity.this.isFinishing()) {
											AppLockChargeActivity.this.finish();
										}
									}
								});
							}
						}

						@Override
						public void onADError(ADException e) {
							// Load errors only reach the base listener, and nothing is bound.
							super.onADError(e);
						}

						@Override
						public void onADLoaded(Object o) {
							handleNativeBean((NativeBean) o);
						}
					});
		}
	}

	/*
	 * 手势监听
	 */
	private void setupSwipeDismiss() {
		// Only horizontal travel from the press point is tracked; returning true consumes every
		// event so the root keeps receiving the rest of the gesture.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			float downRawX = 0;
			float deltaX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downRawX = event.getRawX();
						break;
					// The threshold uses integer division: on a 1080 px root a release past 360 px
					// closes the screen, and a leftward drag gives a negative delta and always
					// springs back.
					case MotionEvent.ACTION_UP:
						/*
						 * 滑动超过三分之一宽度，finish掉
						 */
						if (deltaX > rootLayout.getWidth() / 3) {
							finish();
						} else {
							/*
							 * 回退
							 */
							deltaX = 0;
							// Resetting deltaX also stops a stale value from deciding the next
							// release.
							rootLayout.setTranslationX(deltaX);
							rootLayout.setAlpha(1);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						deltaX = event.getRawX() - downRawX;
						// Leftward moves and moves beyond the width are ignored, so the view only
						// slides right; a 540 px drag on a 1080 px root gives alpha 0.5.
						if (deltaX > 0 && deltaX <= rootLayout.getWidth()) {
							rootLayout.setTranslationX(deltaX);// x轴偏移量
							rootLayout.setAlpha(1 - deltaX / rootLayout.getWidth());
						}
						break;
				}
				return true;
			}
		});
	}

	/**
	 * 更新日期
	 */
	private void updateDate() {
		TextView textViewDate = findViewById(R.id.textView_date);
		TextView textViewWeek = findViewById(R.id.textView_week_day);
		StringBuilder sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		sb.append(DateUtil.formatDateNumber(month)).append("/").append(DateUtil.formatDateNumber(day));

		textViewDate.setText(sb.toString());

		String weekday = DateUtil.getWeekDay(this);

		textViewWeek.setText(weekday);
	}

	/**
	 * 逻辑入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags are added before the content is set so the window shows above the keyguard and
		// wakes the screen.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (batteryReceiver != null) {
				// Unregistering can throw if the receiver is no longer registered; the exception
				// is swallowed and the reference dropped.
				unregisterReceiver(batteryReceiver);
			}
		} catch (Exception e) {
			batteryReceiver = null;
		}
	}

	/*
	 * 重写 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning false without calling super skips the activity's default back
				// handling, so back does not close the screen.
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread and uses views found by initViews, so it must be registered only
	 * after they are bound.
	 */
	private class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// params均根据比重变化
			LinearLayout.LayoutParams percentViewParams = (LinearLayout.LayoutParams) percentView.getLayoutParams();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// The level is scaled to a percent: level 45 on scale 50 gives 90.
				level = level * 100 / scale;
				batteryPercentText.setText(level + "");
				// The bar's weight is set to the percent, so its share of its LinearLayout follows
				// the charge.
				percentViewParams.weight = level;
				percentView.setLayoutParams(percentViewParams);
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					batteryChargingText.setVisibility(View.VISIBLE);

					// Minutes to full come from three linear pieces: level 10 gives 90, level 50
					// gives 40, level 90 gives 5.
					int chargeMinutes = 0;
					if (level >= 0 && level < 20) {
						chargeMinutes = 110 - 2 * level;
					} else if (level >= 20 && level < 80) {
						chargeMinutes = 70 - (level - 20);
					} else if (level >= 80 && level < 100) {
						chargeMinutes = (int) (10 - 0.5 * (level - 80));
					} else if (level == 100) {
						// At 100 percent the text is blanked but stays visible, and no estimate is
						// built.
						batteryChargingText.setText("");
						return;
					}

					String hoursText = "";
					// Hours appear only when at least one hour remains: 90 minutes renders as 1
					// hour plus 30 minutes, and 40 minutes as minutes alone.
					if (chargeMinutes / 60 != 0)
						hoursText = chargeMinutes / 60
							+ getResources().getString(R.string.flow_lock_menu_text_charge_hour);

					String estimateText = getResources().getString(R.string.flow_minutes_after_full) + hoursText
						+ chargeMinutes % 60
						+ getResources().getString(R.string.flow_lock_menu_text_charge_minutes);
					batteryChargingText.setText(estimateText);

				} else {
					// Any status other than charging, full included, hides the estimate.
					batteryChargingText.setVisibility(View.GONE);
				}
			}
		}
	}

	/*
	 * 需要退出时在返回界面时结束
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (shouldFinish)
			finish();
	}

}
