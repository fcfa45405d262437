/*
 * Wraps the ad SDK and the lock-recommendation prompt behind a single instance. getInstance keeps
 * the application context, which the banner, the SDK init and the recommendation code use. The two
 * ad loaders each request native ads on a new thread and pass a non-empty result to an AdCallback.
 * showRecommendLockIfNeeded checks per-package counters in preferences before opening
 * RecommendLockActivity on the main thread.
 */
package com.talvefen.locker.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.RecommendLockActivity;
import com.talvefen.locker.listener.ActionListener;
import com.talvefen.locker.listener.BaseListener;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.SharedPrefsHelper;
import com.talvefen.locker.view.BannerLayout;
import com.library.sdk.AdSdk;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.NativeBean;
import com.library.sdk.basead.bean.ADException;
import com.library.sdk.basead.listener.ADLoadListener;

import java.util.List;

public class RecommendAdManager extends BaseListener{
    private static Context appContext;
    public static String adPageUrl = "https://cpu.baidu.com/1022/APP_ID_PLACEHOLDER";
    /**
     * Bound to the main looper, so the delayed recommendation start runs on the main thread
     * whichever thread calls.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RecommendAdManager(Context context){
        appContext = context;
    }

    static class RecommendAdHolder{
        /**
         * Created on the first getInstance call, after appContext has been taken from the caller's
         * context.
         */
        private static RecommendAdManager instance = new RecommendAdManager(appContext);
    }

    public static final RecommendAdManager getInstance(Context context){
        if (context != null&&appContext == null){
            appContext = context.getApplicationContext();
        }
        return RecommendAdHolder.instance;
    }


    public View createBannerView(ViewGroup container, ActionListener l){
        // Inflated with the application context and not attached to the container, which supplies
        // only layout parameters; the caller adds the returned view.
        BannerLayout bannerView = (BannerLayout) LayoutInflater.from(appContext).inflate(R.layout.layout_banner, container, false);
        bannerView.setOnAdLoadSuccessListener(l);
        return bannerView;
    }

    public void loadNativeAds(final Context activityContext, final AdCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The ad result arrives in the listener. callback.onAdsLoaded is called only for a
                // non-null, non-empty ad list, so an empty result calls neither callback method.
                AdSdk.clientZone("").requestNativeAd(new ADLoadListener() {
                    @Override
                    public void onADLoaded(Object o) {
                        NativeBean nativeBean = (NativeBean) o;
                        handleNativeBean(nativeBean);
                    }

                    private void handleNativeBean(NativeBean nativeBean) {
                        if (nativeBean != null) {
                            if (nativeBean.nativeAdBeens != null) {
                                final List<NativeAdBean> data = nativeBean.nativeAdBeens;
                                if(data.size() > 0){
                                    callback.onAdsLoaded(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onADClosed() {
                        super.onADClosed();
                    }

                    @Override
                    public void onADError(ADException e) {
                        super.onADError(e);
                        // A load error is reported through onAdFailed after the base listener
                        // handles it.
                        callback.onAdFailed();
                    }
                });
            }
        }.start();
    }

    public void loadRecommendAds(final AdCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Asks zone "842" for three ads. This loader has no error override, so a failure
                // reaches neither callback method.
                AdSdk.clientZone("842").count(3).requestNativeAd(new ADLoadListener() {
                    @Override
                    public void onADLoaded(Object o) {
                        NativeBean nativeBean = (NativeBean) o;
                        handleNativeBean(nativeBean);
                    }

                    private void handleNativeBean(NativeBean nativeBean) {
                        if (nativeBean != null) {
                            if (nativeBean.nativeAdBeens != null) {
                                final List<NativeAdBean> data = nativeBean.nativeAdBeens;
                                if(data.size() > 0){
                                    callback.onAdsLoaded(data);
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    public void showRecommendLockIfNeeded(final String packageName){
        // Four checks gate the prompt: the package is in the priority map, it was omitted fewer
        // than 3 times, at least 86,400,000 ms (one day) has passed since its last omit, and it
        // was not the last package recommended. A missing timestamp reads as -1, so the day check
        // passes.
        if(AppUtils.getAppPriorityMap().containsKey(packageName)){
            int omitTimes = SharedPrefsHelper.getInt(appContext,"com.talvefen.locker.sp_file_recommend_lock","com.talvefen.locker.key_omit_times_pre"+packageName,0);
            if(omitTimes < 3){
                long lastOmitTimestamp = SharedPrefsHelper.getLong(appContext,"com.talvefen.locker.sp_file_recommend_lock","com.talvefen.locker.key_last_omit_timestamp_pre_"+packageName,-1);
                if(System.currentTimeMillis() - lastOmitTimestamp >= 24*60*60*1000){
                    //同一应用不连续重复推荐
                    String lastPackageName = SharedPrefsHelper.getString(appContext,"com.talvefen.locker.sp_file_recommend_lock","com.talvefen.locker.key_current_lock_packagename","");
                    if(!TextUtils.equals(lastPackageName,packageName)){
                        // The package is stored before the delay, so another call for the same
                        // package within the 3.5 s is rejected by the same-package check.
                        SharedPrefsHelper.putString(appContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_current_lock_packagename",packageName);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecommendLockActivity.start(appContext,packageName);
                            }
                        },3500);
                    }
                }
            }
        }
    }

    public interface AdCallback{
        void onAdsLoaded(List<NativeAdBean> data);
        void onAdFailed();
    }

    public void initSdk(final String zone, final String activateId) {
        // Uses the application context kept by getInstance.
        AdSdk.init(appContext,zone);
    }
}
