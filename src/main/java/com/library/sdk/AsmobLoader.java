/*
 * Creates the ad object for a zone. It first prepares a RequestBean, either through a
 * caller-supplied ScaleListener or through ScaleManager ratios. It then maps the bean's sdkType to
 * an adapter class name and instantiates that class by reflection through its RequestBean
 * constructor. An unknown type or any reflection failure falls back to AsmobGs. All state is
 * static: the listener set by setScaleListener is read while the request is built, and the last
 * created object stays in currentAsmob.
 */
package com.library.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.library.common.AppEnvironment;
import com.library.common.utils.LogUtils;
import com.library.sdk.basead.Asmob;
import com.library.sdk.basead.RequestBean;
import com.library.sdk.basead.bean.ZoneData;
import com.library.sdk.basead.config.PlatFormType;
import com.library.sdk.basead.config.ScaleManager;
import com.library.sdk.gs.AsmobGs;
import com.library.sdk.listener.ScaleListener;

import java.util.ArrayList;
import java.util.List;

public class AsmobLoader {

    /**
     * Shared by all callers. AdSdk.clientZone replaces it on every call, so it applies to the next
     * createAsmob.
     */
    private static ScaleListener scaleListener;

    /**
     * Overwritten by every createAsmob call, so it holds only the most recent object.
     */
    private static Asmob currentAsmob;


    public static void setScaleListener(ScaleListener scaleListener) {
        AsmobLoader.scaleListener = scaleListener;
    }

    /**
     * 新建广告
     */
    public static Asmob createAsmob(String localZoneId) {
        // A single String argument always becomes a one-element varargs array, even when it is
        // null, so this call always takes buildRequest's applyZoneDefaults branch.
        RequestBean requestBean = buildRequest(localZoneId);

        String className;
        // The do-while(false) acts as a breakable block: the first matching sdkType sets className
        // and breaks out, and control reaches the fallback below only when nothing matched.
        do {
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.BAIDU.getName())) {
                className = "com.library.sdk.bd.AsmobBaidu";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.GDT.getName())) {
                className = "com.library.sdk.gdt.AsmobGdt";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.GS.getName())) {
                // 目前gs作为默认sdk
                className = "com.library.sdk.gs.AsmobGs";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.ADMOB.getName())) {
                className = "com.library.sdk.admob.AsmobAdmob";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.FACEBOOK.getName())) {
                className = "com.library.sdk.facebook.AsmobFacebook";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.WEMOB.getName())) {
                className = "com.library.sdk.wemob.AsmobWemob";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.BAIDUEX.getName())) {
                className = "com.library.sdk.baiduexternal.AsmobBaiduEx";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.APPNEXT.getName())) {
                className = "com.library.sdk.appnext.AsmobAppnext";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.MOBOJOY.getName())) {
                className = "com.library.sdk.mobojoy.AsmobMobojoy";
                break;
            }
            if (TextUtils.equals(requestBean.getSdkType(), PlatFormType.QH360.getName())) {
                className = "com.library.sdk.sll.AsmobSll";
                break;
            }
            // 保底使用gs
            className = "com.library.sdk.gs.AsmobGs";
            // Also reached when sdkType is null. For sdkType "xyz" the message names the AsmobGs
            // fallback and ends with ";sdk:xyz".
            LogUtils.error("sdk type error: unknow type:" + className + ";sdk:" + requestBean.getSdkType());
        } while (false);
        try {
            // Each adapter is looked up by name and must have a public constructor taking a
            // RequestBean. A missing class or constructor fails here at run time and is caught
            // below.
            currentAsmob = (Asmob) Class.forName(className).getConstructor(RequestBean.class).newInstance(requestBean);
        } catch (Exception e) {
            e.printStackTrace();
            // 抛异常也使用gs
            // 保底使用gs
            LogUtils.error("load asmob error:" + className);
            // AsmobGs is the one adapter referenced directly, so this fallback does not depend on
            // reflection.
            currentAsmob = new AsmobGs(requestBean);
        }
        return currentAsmob;
    }


    /**
     * 应用比例配置
     */
    private static RequestBean applyScale(Context context, RequestBean requestBean) {
        // A ScaleListener fully replaces the default handling and may return a different bean,
        // which is why the result is reassigned.
        if (scaleListener != null) {
            requestBean = scaleListener.doScale(context, requestBean);
        } else {
            // Without a listener, ScaleManager applies its ratio for each requested zone id in
            // turn, all on the same bean.
            for (String zoneId : requestBean.getRequestZoneIds()) {
                ScaleManager.getInstance().applyRatio(zoneId, requestBean);
            }
        }
        return requestBean;
    }

    private static RequestBean buildRequest(String... zoneIds) {
        RequestBean newBean = RequestBean.getBean();
        // The whole array is stored as given. With a null or empty array nothing else is set, and
        // the bean is returned without scaling.
        newBean.setRequestZoneIds(zoneIds);
        if (zoneIds != null && zoneIds.length > 0) {
            // 默认使用第一个
            newBean.setLocalZoneId(zoneIds[0]);
            newBean.setZoneid(zoneIds[0]);
            // One id goes through applyZoneDefaults and two or more go through applyScale. For
            // example, ["a","b"] sets both the local and request zone to "a", then scales for "a"
            // and "b".
            if (zoneIds.length == 1) {
                newBean = applyZoneDefaults(AppEnvironment.getInstance().getContext(), newBean);
            } else {
                newBean = applyScale(AppEnvironment.getInstance().getContext(), newBean);
            }
        }
        return newBean;
    }

    private static RequestBean applyZoneDefaults(Context context, RequestBean requestBean) {
        if (scaleListener != null) {
            // Here too a listener takes precedence over the defaults below.
            requestBean = scaleListener.doScale(context, requestBean);
        } else {
            String zoneid = requestBean.getZoneid();
            // The defaults copy appid into the local app id, use zoneid as the local zone and
            // force sdkType to the GS name. Unless ScaleManager.applyRatio changes it, createAsmob
            // then picks AsmobGs.
            requestBean.setLocalappId(requestBean.getAppid());
            requestBean.setLocalZoneId(zoneid);
            requestBean.setSdkType(PlatFormType.GS.getName());
            List<ZoneData> datas = requestBean.getZoneIds();
            // An existing zone list is reused and the GS entry is appended to it; only a null list
            // is replaced by a new one.
            if (datas == null) {
                datas = new ArrayList<>();
            }
            ZoneData data = new ZoneData();
            data.setAdprovid(PlatFormType.GS.getName());
            data.setLocal_id(zoneid);
            datas.add(data);
            requestBean.setZoneIds(datas);
            ScaleManager.getInstance().applyRatio(zoneid, requestBean);
        }
        return requestBean;
    }
}
