/*
 * Shows a web page whose URL and optional title come from intent extras, in a WebView with
 * JavaScript, zoom and file access on and caching off. initView must run before initData, because
 * it binds the views and reads the URL that initData loads. The title bar starts with the intent
 * title if one is given and is replaced by any non-empty title the page reports. The back key
 * steps through WebView history before leaving, and every pause reloads the page.
 */
package com.britenix.ekou.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.util.CommonUtils;

/**
 * Description: 通用Activity
 */
public class WebViewActivity extends BaseActivity {
    public String pageTitle;
    public WebView webView;
    public String url;
    public TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activity);
        initView();
        initData();
        // Runs after initView so titleBar is already bound when the bar is set up.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(titleBar, false)
                .init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initData() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许支持JavaScript
        settings.setPluginState(WebSettings.PluginState.ON);//允许支持插件
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);//设置允许访问文件权限
        // File access is allowed, but pages loaded from file URLs may not read other files or
        // other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);//设置支持缩放
        settings.setLoadWithOverviewMode(true);//设置以概览的方式打开网页
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不需要缓存
        if (Build.VERSION.SDK_INT >= 21) {//设置混合模式，让Https可以访问http的图片
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    /**
     * 初始化控件没方法
     */
    public final void initView() {
        webView = findViewById(R.id.webView_main);
        titleBar = findViewById(R.id.title_bar);
        url = getIntent().getStringExtra("key_h5_url");
        pageTitle = getIntent().getStringExtra("key_h5_title");
        if (!CommonUtils.isEmpty(pageTitle)) {
            titleBar.setTitle(pageTitle);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (CommonUtils.isEmpty(pageTitle)) {
                    CommonUtils.isEmpty(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with "intent" or "youku" are swallowed: returning true stops the
                // WebView from loading them, and nothing else opens them; all other URLs get
                // default handling.
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the intent title or the last page title stays
                // shown.
                if (!CommonUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page when history exists; only otherwise does the
        // activity handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        webView.reload();
        super.onPause();
    }
}
