/*
 * Fetches upgrade information from the server, caches it with an expiry time, and starts downloads
 * of the full app, hotfix or plugin it describes. checkUpgrade returns the cached UpInfoWrapper
 * while it is unexpired and a nonzero duration is given. Otherwise it posts device parameters from
 * DeviceInfo, wraps the reply with a new expiry, replaces the cache and hands the UpInfo to the
 * caller. startDownload picks the URL for an upgrade type and passes it to Downloader.
 */
package com.ralterix.library;

import com.ralterix.library.callback.DownloadCallback;
import com.ralterix.library.callback.JsonCallback;
import com.ralterix.library.core.ConfigCache;
import com.ralterix.library.core.Downloader;
import com.ralterix.library.core.HttpClient;
import com.ralterix.library.model.UpInfo;
import com.ralterix.library.model.UpInfoWrapper;

import java.util.HashMap;
import java.util.Map;

public class UpgradeChecker {
    private static final String UPGRADE_URL = "https://" + DeviceInfo.host + "/UpgradeCenter/UpgradeThreeAction.do";
    private static UpgradeChecker instance;

    public static UpgradeChecker getInstance() {
        if (instance == null) {
            synchronized (UpgradeChecker.class) {
                if (instance == null) {
                    instance = new UpgradeChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the old cached wrapper before saving the new one. Failures are swallowed, so the
     * caller still gets the fresh result when caching fails.
     */
    private void saveConfig(final UpInfoWrapper wrapper) {
        try {
            ConfigCache.deleteConfig(UpInfoWrapper.class);
            ConfigCache.save(wrapper);
        } catch (Exception ignore) {
        }
    }

    /**
     * Type 0 takes the top-level URL, 1 the hotfix URL and 2 the plugin URL; any other type passes
     * an empty URL to Downloader. A null info only reports an error.
     */
    public void startDownload(int upgradeType, UpInfo info, DownloadCallback callback) {
        String downUrl = "";
        if (null == info) {
            callback.onError("upinfo is null");
        } else {
            if (0 == upgradeType) {
                downUrl = info.getDown_url();
            } else if (1 == upgradeType) {
                downUrl = info.getHotfix().getDown_url();
            } else if (2 == upgradeType) {
                downUrl = info.getPlugin().getDown_url();
            }
            Downloader.getInstance().download(downUrl, upgradeType, info, callback);
        }
    }

    public void checkUpgrade(final JsonCallback callback) {
        checkUpgrade(callback, 0);
    }

    /**
     * duration is the cache lifetime in milliseconds, and zero always forces a request. A reply is
     * stored with outTime = now + duration, e.g. now 1000 and duration 60000 gives 61000, and the
     * cache serves it while the clock is below that.
     */
    public void checkUpgrade(final JsonCallback callback, final long duration) {
        final UpInfoWrapper wrapper = ConfigCache.defaultConfig(UpInfoWrapper.class, false);
        if (wrapper != null && wrapper.getOutTime() > System.currentTimeMillis() && duration != 0) {
            callback.onSuccess(wrapper.getData());
        } else {
            Map<String, Object> requestParams = new HashMap<>();
            //当前versionCode
            requestParams.put("versionCode", DeviceInfo.getVersionCode());
            //meta-data中的UID
            requestParams.put("project", DeviceInfo.uid);
            //当前应用包
            requestParams.put("pkg", DeviceInfo.getPackageName());
            //meta-data中的PID
            requestParams.put("business", DeviceInfo.pid);
            //设备串码
            requestParams.put("imei", DeviceInfo.imei);
            //所在国家
            requestParams.put("geo", DeviceInfo.geo);
            //设备型号
            requestParams.put("model", DeviceInfo.model);
            //设备品牌
            requestParams.put("brand", DeviceInfo.brand);
            //meta-data中的CID
            requestParams.put("cid", DeviceInfo.cid);
            //当前网络
            requestParams.put("apn", DeviceInfo.getNetworkType());
            // The UpInfo type argument makes JsonCallback parse the reply into UpInfo before
            // onSuccess. On failure the default handler runs before the error is forwarded.
            HttpClient.getInstance().post(UPGRADE_URL, requestParams, new JsonCallback<UpInfo>(UpInfo.class) {
                @Override
                public void onSuccess(UpInfo upInfo) {
                    final UpInfoWrapper wrapper = new UpInfoWrapper();
                    wrapper.setOutTime(System.currentTimeMillis() + duration);
                    wrapper.setData(upInfo);
                    saveConfig(wrapper);
                    callback.onSuccess(upInfo);
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    callback.onFailure(error);
                }
            });
        }
    }
}
