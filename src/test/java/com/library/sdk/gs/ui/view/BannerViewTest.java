/*
 * Binds a hand-built GsNativeAdBean to a NORMAL BannerView that uses a recording image loader. It
 * fires three click paths: the open button, the banner itself and a direct onClicked call. It then
 * checks the texts shown, the image URLs requested and the listener events. Finally it checks that
 * the stub server received one show report and one click report for the ad's uuid.
 */
package com.library.sdk.gs.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.library.common.AdTestSupport;
import com.library.common.AppEnvironment;
import com.library.sdk.R;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.NativeAdPic;
import com.library.sdk.basead.config.BannerSize;
import com.library.sdk.basead.listener.ADLoadListener;
import com.library.sdk.gs.GsNativeAdBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void showsTheAdAndReportsExposureAndClickOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.init(app);
        HttpServer server = AdTestSupport.start(dir.newFile("ads.json"));
        GsNativeAdBean ad = new GsNativeAdBean();
        ad.at_title = "Title";
        ad.at_description = "Description";
        ad.nativeAdPic = new NativeAdPic();
        ad.nativeAdPic.banner1 = "b1";
        ad.nativeAdPic.banner2 = "b2";
        ad.nativeAdPic.icon = "icon";
        final List<Object> events = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        BannerView view = new BannerView(app, BannerSize.NORMAL);
        // Records each requested URL instead of loading it, so the order of image requests can be
        // asserted.
        view.setImageLoader((imageView, url) -> images.add(url));
        view.initData(new ADLoadListener() {
            @Override
            public void onADLoaded(Object ad) {
                events.add(ad);
            }

            @Override
            public void onADClicked(NativeAdBean bean) {
                events.add(bean);
            }
        }, ad);
        view.loadData();
        view.findViewById(R.id.btn_open).performClick();
        view.findViewById(R.id.banner_view).performClick();
        // A third click made straight on the bean, outside the view.
        ad.onClicked("again");

        assertEquals("Title", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Description", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
        // Two rounds of icon then banner2; banner1 is never asked for at this size.
        assertEquals(Arrays.asList("icon", "b2", "icon", "b2"), images);
        // onADLoaded received the string "load" twice and onADClicked received the bean once,
        // though three clicks were made.
        assertEquals(Arrays.asList("load", "load", ad), events);
        // Reports go out in the background, so they are counted only after HTTP calls and queued
        // tasks finish.
        AdTestSupport.settle();
        assertEquals(1, AdTestSupport.reports(ad.uuid, "show"));
        assertEquals(1, AdTestSupport.reports(ad.uuid, "click"));
        server.stop(0);
    }
}
