/*
 * Copies the app id, manifest metadata values and the test flag into SdkConfig, and stores any
 * zone ids as a JSON array string. It then starts a ScaleManager scale-data request and finally
 * broadcasts an intent announcing initialization. All steps share one try block, so an exception
 * skips the remaining steps and is only printed.
 */
package com.library.sdk;

import android.content.Context;
import android.content.Intent;

import com.library.common.config.SdkConfig;
import com.library.common.utils.ApkUtil;
import com.library.common.utils.LogUtils;
import com.library.sdk.basead.config.ScaleManager;

import org.json.JSONArray;

public class SdkInitializer {

    public static void initialize(Context context, String appId, String[] zoneIds, boolean forTest) {
        try {
            SdkConfig.APP_ID.set(appId);
            SdkConfig.REGION.set(ApkUtil.getMetaDataString(context, "REGION"));
            SdkConfig.PID.set(ApkUtil.getMetaDataString(context, "PID"));
            SdkConfig.UID.set(ApkUtil.getMetaDataString(context, "UID"));
            SdkConfig.CHANNEL.set(ApkUtil.getMetaDataString(context, ""));
            SdkConfig.MOD_VERSION.set(ApkUtil.getMetaDataString(context, "MODVER"));
            // Logging is enabled from the DEBUG boolean in the manifest metadata.
            LogUtils.enabled = ApkUtil.getMetaDataBoolean(context, "DEBUG");
            // A null or empty zoneIds leaves ZONE_IDS unchanged; {"z1","z2"} is stored as
            // ["z1","z2"].
            if (zoneIds != null && zoneIds.length > 0) {
                JSONArray array = new JSONArray();
                for (String zoneid : zoneIds) {
                    array.put(zoneid);
                }
                SdkConfig.ZONE_IDS.set(array.toString());
            }
            SdkConfig.FOR_TEST.set(forTest);
            // 初始化比例数据
            ScaleManager.getInstance().requestScaleData(true, new ScaleManager.ScaleCallback() {
                @Override public void onReady() {}
            });
            // The broadcast is sent as soon as requestScaleData returns, since the onReady
            // callback does nothing.
            context.sendBroadcast(new Intent("com.library.sdk.init"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
