/*
 * Serializable holder for one hotfix entry: version, MD5 value, file signature, description,
 * download URL, numeric code, plugin id, upgrade type, a test value and a delete value. Every
 * field has a plain getter and setter with no checks or conversion, so anything a caller sets
 * comes back unchanged.
 */
package com.ralterix.library.model;

import java.io.Serializable;

public class HotfixBean implements Serializable {
    private String version;
    private String md5;
    private String file_signature;
    private String describe;
    private String down_url;
    /**
     * Unset int fields read as 0 and unset String fields as null, so callers cannot tell a missing
     * value from an explicit zero.
     */
    private int code;
    private int plugin_id;
    private int upgrade_type;
    private int test;
    /**
     * Held as a String, not a number or boolean like the other flags, so callers must compare its
     * text.
     */
    private String delete;
    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFile_signature() {
        return file_signature;
    }

    public void setFile_signature(String file_signature) {
        this.file_signature = file_signature;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPlugin_id() {
        return plugin_id;
    }

    public void setPlugin_id(int plugin_id) {
        this.plugin_id = plugin_id;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }
}
