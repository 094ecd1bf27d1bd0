/*
 * Shows a disconnected-device screen that closes itself once a device appears. It closes on a
 * disconnect result after the base handling. It also closes on any device-info result when
 * AppRuntimeData already holds device info, and the result parameter itself is not read.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;

public class BleDeviceNotConnectActivity extends BaseActivity {

    @Override
    public void handleDisConnectDeviceResult(DisConnectDeviceResult result) {
        super.handleDisConnectDeviceResult(result);
        finish();
    }

    @Override
    public void handleDeviceInfoResult(DeviceInfoResult result) {
        // A result that arrives while the shared runtime data has no device info leaves the screen
        // open.
        if (AppRuntimeData.getDeviceInfo() != null) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_connect);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F0F0F0)
                .autoStatusBarDarkModeEnable(true, 0)
                .titleBar(titleBar)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true).init();
    }
}
