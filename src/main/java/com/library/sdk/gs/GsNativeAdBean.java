/*
 * Reports an ad's first exposure as "show" and its first click as "click", each at most once per
 * object, through ReportSenderImpl.
 */
package com.library.sdk.gs;

import android.view.View;

import com.library.reportmanager.bean.ReportBean;
import com.library.reportmanager.helper.ReportSenderImpl;
import com.library.sdk.basead.NativeAdBean;

/**
 * An ad of the SDK's own server; its exposure and click go to the report path.
 */
public class GsNativeAdBean extends NativeAdBean {
    private boolean isExposed;

    @Override
    public synchronized void onExposure(View view, String params) {
        // The check and the flag sit under the object's lock, so two threads cannot both report.
        if (!isExposed) {
            isExposed = true;
            report("show", params);
        }
    }

    @Override
    public synchronized void onClicked(String description) {
        if (!isClicked) {
            isClicked = true;
            report("click", description);
        }
    }

    private void report(String event, String value) {
        ReportBean bean = new ReportBean();
        bean.setEvent(event);
        // Show reports carry the caller's params, click reports its description.
        bean.setValue(value);
        bean.setZone_id(zoneid);
        bean.setLocal_id(localid);
        bean.setProvider(getProvider());
        bean.setData_source(getData_source());
        bean.setAd_type(atType);
        bean.setClick_effect(click_effect);
        bean.setAd_id(at_id);
        // The ad's uuid is shared by its show and click reports, tying them to one ad.
        bean.setUuid(uuid);
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        new ReportSenderImpl().sendReport(bean);
    }
}
