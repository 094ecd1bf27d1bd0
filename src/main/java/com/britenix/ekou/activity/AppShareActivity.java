/*
 * Displays the share layout with no logic of its own beyond styling the status and navigation bars
 * around the title bar.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

public class AppShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);

        TitleBar titleBar = findViewById(R.id.title_bar);
        // Both bars use color_F0F0F0, and the status bar icons are set dark or light automatically
        // from that color.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F0F0F0)
                .autoStatusBarDarkModeEnable(true, 0)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true).init();

    }

}
