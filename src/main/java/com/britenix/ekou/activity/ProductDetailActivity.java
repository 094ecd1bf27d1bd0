/*
 * Shows a toy model's product page in a WebView. The model name comes from the
 * "extra.device.model" intent extra, which MyFavWaveActivity sets when a row's toy is tapped.
 * ToyModelRegistry maps that name to a ToyModel, whose Chinese or English detail URL is loaded
 * depending on the locale.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.ui.TitleBar;

import app.toy.ToyModelRegistry;
import app.ui.AppHelper;

public class ProductDetailActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        this.webView = findViewById(R.id.webview);
        // The key must match the one callers put in the Intent, or the lookup below receives no
        // model name.
        String deviceModel = getIntent().getStringExtra("extra.device.model");
        ToyModel toyModel = ToyModelRegistry.getToyModel(deviceModel);
        String url = AppHelper.isChineseLocale(this) ? toyModel.getDetailUrl() : toyModel.getDetailUrlEn();
        webView.loadUrl(url);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .statusBarDarkFont(true)
                .statusBarColor("#F2F2F2")
                .navigationBarColor("#F2F2F2")
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down.
        webView.destroy();
        super.onDestroy();
    }
}
