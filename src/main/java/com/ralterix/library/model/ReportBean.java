package com.ralterix.library.model;

import com.ralterix.library.DeviceInfo;

import java.io.Serializable;

/**
 * Serializable event record that takes a snapshot of DeviceInfo's current values when it is built.
 * The constructor takes the event, upgrade id and plugin id and copies the OS version, version
 * name, version code and identifier from DeviceInfo. The new version, new code, upgrade type and
 * description stay null or 0 until their setters are called. Every captured value can still be
 * replaced through its setter.
 */
public class ReportBean implements Serializable {

    /**
     * The field initializer reads DeviceInfo.uid at construction, before the constructor body
     * runs, so later changes to uid are not reflected.
     */
    private String project = DeviceInfo.uid;
    private int upgrade_id;
    private int plugin_id;//插件ID

    private String before_version;
    /**
     * Kept as text even though the constructor fills it from a numeric-style version code.
     */
    private String before_code;

    private String new_version;
    private String new_code;
    private int upgrade_type;//更新类型
    private int EVENT;

    private String desc;

    private String imei;
    private String os_version;//操作系统版本号

    /**
     * upgrade_id  升级ID
     * plugin_id  热修复ID
     * EVENT  事件状态
     */
    public ReportBean(int EVENT, int upgrade_id, int plugin_id) {
        this.upgrade_id = upgrade_id;
        this.plugin_id = plugin_id;
        this.EVENT = EVENT;
        os_version = DeviceInfo.osVersion;
        before_version = DeviceInfo.versionName;
        // The concatenation with "" turns whatever getVersionCode returns into a String.
        before_code = DeviceInfo.getVersionCode() + "";
        // Copied at construction; if DeviceInfo.imei is still unset then, this report keeps that
        // value.
        imei = DeviceInfo.imei;
    }

    public String getNew_code() {
        return new_code;
    }

    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    public String getBefore_code() {
        return before_code;
    }

    public void setBefore_code(String before_code) {
        this.before_code = before_code;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public int getPlugin_id() {
        return plugin_id;
    }

    public void setPlugin_id(int plugin_id) {
        this.plugin_id = plugin_id;
    }


    public String getBefore_version() {
        return before_version;
    }

    public void setBefore_version(String before_version) {
        this.before_version = before_version;
    }


    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public int getEVENT() {
        return EVENT;
    }

    public void setEVENT(int EVENT) {
        this.EVENT = EVENT;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getUpgrade_id() {
        return upgrade_id;
    }

    public void setUpgrade_id(int upgrade_id) {
        this.upgrade_id = upgrade_id;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
