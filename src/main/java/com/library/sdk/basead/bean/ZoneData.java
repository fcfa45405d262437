package com.library.sdk.basead.bean;

/**
 * A zone of the app served by one platform.
 */
public class ZoneData {
    private String adprovid;
    private String local_id;

    public void setAdprovid(String adprovid) {
        this.adprovid = adprovid;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }
}
