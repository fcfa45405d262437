package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvefen.locker.R;
import com.talvefen.locker.task.RecommendAdManager;

/**
 * Shows one web page in a WebView, either the URL given to start or the ad page URL. It finishes
 * immediately, without inflating a layout, when that URL is empty or null.
 */
public class WebActivity extends BaseActivity{
    private WebView webView;
    public static final String url = RecommendAdManager.adPageUrl;

    /**
     * Opens the given page, for example an agreement page under file:///android_asset/.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.talvefen.locker.extra_web_url", url);
        context.startActivity(intent);
    }

    /**
     * Reads the boolean meta-data entry "OPEN_SSL" from the app manifest; a missing entry, a
     * missing meta-data bundle or any exception gives false.
     */
    private boolean isSslAllowed() {
        /* 检查是否允许 SSL 错误后继续 */
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey("OPEN_SSL")) {
                return appInfo.metaData.getBoolean("OPEN_SSL");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page given to start; an intent without one shows the ad page copied above.
        String url = getIntent().hasExtra("com.talvefen.locker.extra_web_url")
                ? getIntent().getStringExtra("com.talvefen.locker.extra_web_url") : WebActivity.url;
        // Checked before setContentView, so a blank URL closes the screen without creating the
        // WebView.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web_view);
        // DOM storage and JavaScript are turned on so script-driven pages work; single-column
        // layout with overview mode fits the page to the screen width.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);//允许使用js
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // The base class handling cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(url);
    }
}
