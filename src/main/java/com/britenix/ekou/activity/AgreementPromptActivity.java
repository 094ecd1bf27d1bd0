/*
 * Shows the user agreement from a bundled HTML asset, picking the Chinese or English page by
 * locale. When show_button is true (the default), agree sets result 1000, opens registration and
 * closes, and deny sets result -1000 and closes. When show_button is false, the button group is
 * removed.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.ui.AppHelper;

public class AgreementPromptActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public TitleBar titleBar;
    public View buttonGroup;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.agree_button) {
            // The result is set before finish so that a caller that started this screen for a
            // result receives 1000 for agree or -1000 for deny.
            setResult(1000);
            startActivityOfClass(RegisterActivity.class);
            finish();
        } else if (viewId == R.id.deny_button) {
            setResult(-1000);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_prompt);

        webView = findViewById(R.id.agreement_webview);
        titleBar = findViewById(R.id.title_bar);
        buttonGroup = findViewById(R.id.button_group);

        findViewById(R.id.agree_button).setOnClickListener(this);
        findViewById(R.id.deny_button).setOnClickListener(this);

        boolean showButton = getIntent().getBooleanExtra("show_button", true);
        if (!showButton) {
            // GONE rather than INVISIBLE, so the hidden buttons take no space under the page.
            buttonGroup.setVisibility(View.GONE);
        }

        ImmersionBar.with(this)
                .autoStatusBarDarkModeEnable(true, 0)
                .statusBarColor(R.color.white)
                .titleBar(titleBar, false)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true).init();

        if (AppHelper.isChineseLocale(this)) {
            webView.loadUrl("file:///android_asset/www/uekou_user_agreement.html");
        } else {
            webView.loadUrl("file:///android_asset/www/uekou_user_agreement_en.html");
        }
    }
}
