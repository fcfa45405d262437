/*
 * Holds one ad location as Gson parses it from JSON, with the location's ads in a list of
 * ContentsBean. The beans have no logic beyond getters and setters. GsBeanCallBack reads a JSON
 * array of these objects. It copies each location's id, name, style and type into a NativeBean,
 * and each ContentsBean into a GsNativeAdBean. Field defaults matter because Gson keeps a field's
 * initial value when the JSON has no key for it.
 */
package com.library.sdk.gs.bean;

import com.google.gson.annotations.SerializedName;
import com.library.sdk.basead.NativeAdPic;
import com.library.sdk.basead.bean.ApiReport;

import java.util.List;

public class GsData {
    /**
     * May be null or empty when the location has no ads; GsBeanCallBack then keeps the location
     * but assigns it no ad list.
     */
    private List<ContentsBean> contents;
    /**
     * The JSON key is location_id, so the field can be renamed freely, but this annotation must
     * keep matching the key or the id stays null.
     */
    @SerializedName("location_id")
    private String local_id;
    private String local_name;
    /**
     * A primitive, so a missing key leaves 0 rather than null.
     */
    private int style;
    private String type;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public String getLocal_id() {
        return local_id;
    }

    public String getLocal_name() {
        return local_name;
    }

    public int getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One ad inside a location. GsBeanCallBack copies every field one to one into a
     * GsNativeAdBean, with gplink becoming marketUrl and ad_pics becoming nativeAdPic.
     */
    public static class ContentsBean {
        /**
         * A primitive, so an ad without this key gets id 0.
         */
        private int ad_id;
        private ApiReport api_report;
        private String admark;
        /**
         * Kept as a String and copied unchanged into at_apk_size; nothing here parses it as a
         * number.
         */
        private String apk_size;
        private String click_effect;
        /**
         * Stays "third" when the JSON has no data_source key, because Gson runs this class's
         * no-argument constructor before it fills the fields.
         */
        private String data_source = "third";
        private String description;
        private String download_url;
        private String gplink;
        private String keywords;
        private String notify;
        private String pkg_name;
        private String provider;
        private String title;
        private String version_code;
        private String version_no;
        /**
         * Supplies the banner1, banner2 and icon URLs that BannerView chooses between by banner
         * size.
         */
        private NativeAdPic ad_pics;
        private String ad_words;
        /**
         * Defaults to an empty string, so a missing key reaches GsNativeAdBean.atType as "" rather
         * than null.
         */
        private String ad_type="";

        public int getAd_id() {
            return ad_id;
        }

        public NativeAdPic getAd_pics() {
            return ad_pics;
        }

        public String getAd_type() {
            return ad_type;
        }

        public String getAd_words() {
            return ad_words;
        }

        public String getAdmark() {
            return admark;
        }

        public ApiReport getApi_report() {
            return api_report;
        }

        public String getApk_size() {
            return apk_size;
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

        public String getDownload_url() {
            return download_url;
        }

        public String getGplink() {
            return gplink;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getNotify() {
            return notify;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public String getProvider() {
            return provider;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_no() {
            return version_no;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public void setAd_pics(NativeAdPic ad_pics) {
            this.ad_pics = ad_pics;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setAd_words(String ad_words) {
            this.ad_words = ad_words;
        }

        public void setAdmark(String admark) {
            this.admark = admark;
        }

        public void setApi_report(ApiReport api_report) {
            this.api_report = api_report;
        }

        public void setApk_size(String apk_size) {
            this.apk_size = apk_size;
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

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGplink(String gplink) {
            this.gplink = gplink;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setNotify(String notify) {
            this.notify = notify;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public void setVersion_no(String version_no) {
            this.version_no = version_no;
        }


    }
}
