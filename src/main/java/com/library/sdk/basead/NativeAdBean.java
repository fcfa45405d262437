package com.library.sdk.basead;

import android.view.View;

import com.library.sdk.basead.bean.ApiReport;

import java.util.UUID;

/**
 * One ad: what the views show, and its exposure and click reports.
 */
public abstract class NativeAdBean {
    /**
     * Tells this ad's reports apart.
     */
    public String uuid = UUID.randomUUID().toString();
    public String localid;
    public String zoneid;
    public int at_id;
    public String atType;
    public String at_title;
    public String at_description;
    public String at_keywords;
    public String at_words;
    public String at_mark;
    public String at_pgname;
    public String at_download_url;
    public String at_apk_size;
    public String at_version_no;
    public String at_version_code;
    public String marketUrl;
    public String notify;
    public String click_effect;
    public NativeAdPic nativeAdPic;
    protected boolean isClicked;
    private String provider;
    private String data_source;
    private ApiReport api_report;

    /**
     * Reports that the ad is shown in the view; only the first call counts.
     */
    public abstract void onExposure(View view, String params);

    /**
     * Reports a click on the ad; only the first call counts.
     */
    public abstract void onClicked(String description);

    public boolean getIsClicked() {
        return isClicked;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public ApiReport getApi_report() {
        return api_report;
    }

    public void setApi_report(ApiReport api_report) {
        this.api_report = api_report;
    }
}
