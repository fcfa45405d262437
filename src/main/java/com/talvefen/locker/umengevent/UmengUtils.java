/*
 * Sets up the push and analytics SDKs. initPush registers the device for push delivery, logging
 * the device token on success and ignoring failures, then routes incoming messages to
 * LockerUMessageService. initAnalytics starts MobclickAgent in the normal scenario using the app
 * key and channel returned by AppUtils.getMetaDataString.
 */
package com.talvefen.locker.umengevent;

import android.content.Context;
import android.util.Log;

import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.umengpush.service.LockerUMessageService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UmengUtils {

    public static void initPush(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(false);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.d("UmengUtils", "onSuccess deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });

        // This service class is where incoming push messages are delivered, so its onMessage
        // decides between popup, service start and notification.
        mPushAgent.setPushIntentServiceClass(LockerUMessageService.class);
    }

    public static void initAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // If either lookup returns null the SDK is started with that value as given; nothing here
        // checks them.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(context, AppUtils.getMetaDataString(context, "UMENG_APPKEY"),
                        AppUtils.getMetaDataString(context, "UMENG_CHANNEL")));
    }

}
