/*
 * Turns an HTTP response holding a JSON array of ad locations into a list of NativeBean.
 * parseNetworkResponse delegates to parseResponse, which rejects non-2xx codes and reads the body
 * once. The body is deserialized with Gson into GsData, and toNativeBeans maps each location and
 * its ads before the request is reported. onResponse forwards the result to deliverResult, an
 * empty hook, and onError ignores failures.
 */
package com.library.sdk.gs.helper;

import com.google.gson.reflect.TypeToken;
import com.library.common.http.callback.Callback;
import com.library.common.utils.CollectionUtils;
import com.library.common.utils.GsonUtil;
import com.library.common.utils.LogUtils;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.NativeBean;
import com.library.sdk.basead.util.AdReportManager;
import com.library.sdk.gs.GsNativeAdBean;
import com.library.sdk.gs.bean.GsData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GsBeanCallBack extends Callback<List<NativeBean>> {

    /**
     * TypeToken keeps the generic element type that erasure would drop, so Gson builds GsData
     * objects instead of generic maps.
     */
    private Type listType = new TypeToken<List<GsData>>(){}.getType();


    private List<NativeBean> parseBody(String body){
        List<GsData> beans = GsonUtil.GSON.fromJson(body, listType);
        List<NativeBean> nativeBeen = toNativeBeans(beans);
        try{
            // Reporting runs after mapping, and its failures are only logged, so the parsed ads
            // are still returned; nativeBeen may be null here.
            AdReportManager.getInstance().reportNativeRequests(nativeBeen);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
        return  nativeBeen;
    }

    /**
     * Returns null, not an empty list, when beans is null or empty. Example: a first location with
     * no contents and a second with three ads yields two NativeBeans; the first has no
     * nativeAdBeens assigned and the second holds three GsNativeAdBean.
     */
    private List<NativeBean> toNativeBeans(List<GsData> beans) {
        List<NativeBean> nativeBeans = null;

        if(!CollectionUtils.isEmpty(beans)){
            nativeBeans = new ArrayList<>();
            for(GsData bean:beans){
                NativeBean nativeBean = new NativeBean();
                nativeBean.zoneid = bean.getLocal_id();
                nativeBean.style = bean.getStyle();
                nativeBean.type = bean.getType();
                nativeBean.zonename = bean.getLocal_name();
                List<NativeAdBean> atNativeAds =new ArrayList<>();
                // A location without ads is still added, carrying only its zone fields.
                if(CollectionUtils.isEmpty(bean.getContents())){
                    nativeBeans.add(nativeBean);
                    continue;
                }
                for(GsData.ContentsBean content:bean.getContents()){
                    GsNativeAdBean nativeAdBean = new GsNativeAdBean();
                    nativeAdBean.setProvider(content.getProvider());
                    nativeAdBean.setData_source(content.getData_source());
                    // The location id goes into both localid here and zoneid below.
                    nativeAdBean.localid = bean.getLocal_id();
                    nativeAdBean.atType = content.getAd_type();
                    nativeAdBean.at_download_url = content.getDownload_url();
                    nativeAdBean.at_apk_size = content.getApk_size();
                    nativeAdBean.at_title = content.getTitle();
                    nativeAdBean.at_description = content.getDescription();
                    nativeAdBean.at_keywords = content.getKeywords();
                    nativeAdBean.at_version_no = content.getVersion_no();
                    nativeAdBean.at_version_code = content.getVersion_code();
                    nativeAdBean.at_words = content.getAd_words();
                    nativeAdBean.at_mark = content.getAdmark();
                    nativeAdBean.notify = content.getNotify();
                    nativeAdBean.click_effect = content.getClick_effect();
                    nativeAdBean.at_pgname = content.getPkg_name();
                    nativeAdBean.marketUrl = content.getGplink();
                    nativeAdBean.at_id = content.getAd_id();
                    nativeAdBean.setApi_report(content.getApi_report());
                    nativeAdBean.zoneid = bean.getLocal_id();
                    nativeAdBean.nativeAdPic = content.getAd_pics();
                    atNativeAds.add(nativeAdBean);
                }
                nativeBean.nativeAdBeens = atNativeAds;
                nativeBeans.add(nativeBean);
            }
        }
        return nativeBeans;

    }


    /**
     * Errors end here without logging and never reach deliverResult.
     */
    @Override
    public void onError(Call call, Exception e, int id){}

    @Override
    public void onResponse(List<NativeBean> response, int id){
        // The response is whatever parseResponse returned, and it may be null.
        deliverResult(response,id);
    }

    /**
     * Does nothing in this class; override it to receive the parsed list, which may be null.
     */
    public void deliverResult(List<NativeBean> list,int id){
    }

    @Override
    public List<NativeBean> parseNetworkResponse(Response response, int id) throws IOException {
        return parseResponse(response,id);
    }

    public List<NativeBean> parseResponse(Response response,int id)throws IOException{
        LogUtils.debug("request code:"+response.code());
        if(response.isSuccessful()){
            // OkHttp's string() reads the whole body and can be consumed only once, so the text is
            // kept for both logging and parsing.
            String result = response.body().string();
            LogUtils.debug("request result:"+result);
            return parseBody(result);
        }else{
            // isSuccessful is false outside 200–299; a 404, for example, throws with the message
            // "request error:404" instead of returning a list.
            throw new UnsupportedOperationException("request error:"+response.code());
        }
    }


}
