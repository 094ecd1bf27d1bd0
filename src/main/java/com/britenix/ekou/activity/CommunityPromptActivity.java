/*
 * Shows the community guidelines from a bundled HTML asset, with no buttons or results, and styles
 * a white status bar over a transparent navigation bar. The about screen opens it for both the
 * user manual and the community manual entries.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.ui.AppHelper;

public class CommunityPromptActivity extends BaseActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_prompt);

        WebView webView = findViewById(R.id.agreement_webview);
        TitleBar titleBar = findViewById(R.id.title_bar);

        ImmersionBar.with(this)
                .autoStatusBarDarkModeEnable(true, 0)
                .statusBarColor(R.color.white)
                .titleBar(titleBar, false)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true).init();


        // Chinese locales get community_prompt.html, and every other locale gets the English page.
        if (AppHelper.isChineseLocale(this)) {
            webView.loadUrl("file:///android_asset/www/community_prompt.html");
        } else {
            webView.loadUrl("file:///android_asset/www/community_prompt_en.html");
        }

    }

}
