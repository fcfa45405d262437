/*
 * Shows the page at RecommendAdManager.adPageUrl in a WebView and closes straight away when that
 * address is empty. onCreate sets the layout, configures the WebView's settings, and installs a
 * client that keeps link navigation inside the view. It then loads the page and makes the back
 * control finish the activity. isOpenSslEnabled reads a boolean from the manifest meta-data,
 * returning false when the key is absent or the lookup fails.
 */
package com.talvefen.locker.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvefen.locker.R;
import com.talvefen.locker.task.RecommendAdManager;

/**
 * Shows the recommended page in a WebView with a back button.
 */
public class NestedWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Captured when the class is initialized, so a later change to RecommendAdManager.adPageUrl is
     * not seen through this field.
     */
    public static final String url = RecommendAdManager.adPageUrl;

    // Reads the OPEN_SSL flag from the application's manifest meta-data.
    private boolean isOpenSslEnabled(){
        // Stays false unless the key is present, so a missing key and a failed lookup both give
        // false.
        boolean isOpenssl = false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest declares no meta-data, appInfo.metaData is null; the exception
            // this raises is caught by the second catch and false is returned.
            if (appInfo.metaData.containsKey("OPEN_SSL")) {
                isOpenssl = appInfo.metaData.getBoolean("OPEN_SSL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOpenssl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty address finishes before setContentView, so no layout or WebView is
        // created.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_nested_web);
        this.webView = findViewById(R.id.nestedscrollwebview);

        //webview settings
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts get JavaScript and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        // With the wide viewport off, the single-column algorithm and overview mode fit the
        // content to the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }

            // SSL errors are handled by the platform's default behaviour
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient implementation cancels the request, so a page with a
                // certificate error does not load.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(url);

        // The back control only finishes this activity; WebView history is not walked back.
        findViewById(R.id.relativelayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NestedWebActivity.this.finish();
            }
        });
    }


}
