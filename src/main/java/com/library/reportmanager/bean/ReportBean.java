/*
 * Holds one ad event report as a Serializable Gson bean with a getter and setter for each field,
 * and turns itself into JSON with toJSON. Several fields start with defaults, so a bean filled
 * with only its event data still carries a data source, ad type, ad id and tag.
 */
package com.library.reportmanager.bean;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Modifier;

public class ReportBean implements Serializable {
    private String click_effect;
    private String description;
    private String event;
    /**
     * Gson writes and reads this field under the key location_id, not local_id.
     */
    @SerializedName("location_id")
    private String local_id;
    private String provider;
    private String time;
    private String uuid;
    private String value;
    private String zone_id;
    /**
     * These defaults hold for every new bean until a setter changes them: data_source third,
     * ad_type sdk, ad_id 0 and reportTag "0" as a string.
     */
    private String data_source = "third";
    private String ad_type = "sdk";
    private int ad_id = 0;
    private String reportTag = "0";

    public int getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getClick_effect() {
        return click_effect;
    }

    public String getData_source() {
        return data_source;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent() {
        return event;
    }

    public String getLocal_id() {
        return local_id;
    }

    public String getProvider() {
        return provider;
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValue() {
        return value;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_effect(String click_effect) {
        this.click_effect = click_effect;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    // Serializes without HTML escaping and skips public fields
    public String toJSON() {
        // A new Gson is built on each call. Without HTML escaping, characters such as < or = stay
        // literal instead of becoming unicode escapes. Passing PUBLIC replaces Gson's default
        // exclusion of static and transient fields. Null fields such as an unset uuid are left out
        // of the output.
        return new GsonBuilder().disableHtmlEscaping().excludeFieldsWithModifiers(Modifier.PUBLIC).create().toJson(this);
    }
}
