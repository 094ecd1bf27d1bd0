/*
 * Shows the privacy text from an HTML file bundled in the app's assets, inside a WebView under a
 * styled title bar. The file is picked by the device locale.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.ui.AppHelper;

public class PrivacyPromptActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_prompt);
        WebView webView = findViewById(R.id.agreement_webview);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .autoStatusBarDarkModeEnable(true, 0.0f)
                .statusBarColor(R.color.white)
                .titleBar(titleBar, false)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .init();
        // A Chinese locale gets the Chinese page, and every other locale gets the English page.
        if (AppHelper.isChineseLocale(this)) {
            webView.loadUrl("file:///android_asset/www/uekou_privacy.html");
        } else {
            webView.loadUrl("file:///android_asset/www/uekou_privacy_en.html");
        }
    }
}
