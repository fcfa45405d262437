/*
 * Carries the fields of one ad request, filled by setters after getBean seeds the app id from
 * SdkConfig. Only appid is set at creation; zone, platform type and zone lists stay null until
 * set.
 */
package com.library.sdk.basead;

import com.library.common.config.SdkConfig;
import com.library.sdk.basead.bean.ZoneData;

import java.util.List;

/**
 * What one ad request asks for: the app's zone, the platform (sdkType) and that platform's ids.
 */
public class RequestBean {
    private String appid;
    private String localappId;
    private String zoneid;
    private String localZoneId;
    private String sdkType;
    private String[] requestZoneIds;
    private List<ZoneData> zoneIds;

    /**
     * A new request of this app.
     */
    public static RequestBean getBean() {
        RequestBean bean = new RequestBean();
        // Reads APP_ID at call time, so a bean made before the config is set has a null appid.
        bean.appid = SdkConfig.APP_ID.get();
        return bean;
    }

    public String getAppid() {
        return appid;
    }

    public void setLocalappId(String localappId) {
        this.localappId = localappId;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setLocalZoneId(String localZoneId) {
        this.localZoneId = localZoneId;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String[] getRequestZoneIds() {
        return requestZoneIds;
    }

    /**
     * The array is stored as given, so later changes the caller makes to it show through here.
     */
    public void setRequestZoneIds(String[] requestZoneIds) {
        this.requestZoneIds = requestZoneIds;
    }

    public List<ZoneData> getZoneIds() {
        return zoneIds;
    }

    public void setZoneIds(List<ZoneData> zoneIds) {
        this.zoneIds = zoneIds;
    }
}
