/*
 * Sends a batch of download status records as one JSON array string, with device parameters from
 * DeviceInfo. A null or empty list sends nothing, and the server's reply is ignored.
 */
package com.ralterix.library.core;

import com.ralterix.library.DeviceInfo;
import com.ralterix.library.callback.JsonCallback;
import com.ralterix.library.model.ReportBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUploader {
    private static ReportUploader instance = null;
    public static final String REPORT_URL = "https://" + DeviceInfo.host + "/UpgradeCenter/JsonArrayToObjectAction.do";

    public static ReportUploader getInstance() {
        if (instance == null) {
            synchronized (ReportUploader.class) {
                if (instance == null) {
                    instance = new ReportUploader();
                }
            }
        }

        return instance;
    }

    public void upload(List<ReportBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The whole list becomes one JSON string in the StringArray parameter. The DeviceInfo
        // fields are read when this runs, so DeviceInfo.init must already have filled them.
        String jsonStr = JsonHelper.GSON.toJson(list);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("StringArray", jsonStr);
        requestParams.put("geo", DeviceInfo.geo);
        requestParams.put("model", DeviceInfo.model);
        requestParams.put("brand", DeviceInfo.brand);
        requestParams.put("uid", DeviceInfo.uid);
        requestParams.put("cid", DeviceInfo.cid);
        requestParams.put("pid", DeviceInfo.pid);
        requestParams.put("apn", DeviceInfo.getNetworkType());
        HttpClient.getInstance().post(REPORT_URL, requestParams, new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }
}
