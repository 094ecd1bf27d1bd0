/*
 * Shows details of the connected toy: picture, name and model from the current registry entry,
 * then firmware version, battery level and serial number as device-info results arrive. Each
 * result is split across three update methods. A null result shows unknown firmware, hides the
 * serial and closes the screen, and a disconnect result also closes it.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.MainDeviceBatteryView;

import app.card.AppRuntimeData;
import app.util.CommonUtils;
import app.toy.ToyModelRegistry;

public class BleDeviceConnectedActivity extends BaseActivity {
    public TitleBar titleBar;

    public MainDeviceBatteryView batteryView;
    public TextView firmwareVersion;
    public TextView snText;

    /**
     * The base handler runs first, then the screen closes because there is no device left to
     * describe.
     */
    @Override
    public void handleDisConnectDeviceResult(DisConnectDeviceResult result) {
        super.handleDisConnectDeviceResult(result);
        finish();
    }

    @Override
    public void handleDeviceInfoResult(DeviceInfoResult deviceInfoResult) {
        updateFirmware(deviceInfoResult);
        updateBattery(deviceInfoResult);
        updateSn(deviceInfoResult);
    }

    public final void updateSn(DeviceInfoResult deviceInfoResult) {
        if (deviceInfoResult == null) {
            snText.setVisibility(View.INVISIBLE);
        } else {
            snText.setText(deviceInfoResult.getSn());
            snText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_connected);

        titleBar = findViewById(R.id.title_bar);
        batteryView = findViewById(R.id.main_device_battery);
        firmwareVersion = findViewById(R.id.firmware_version);
        snText = findViewById(R.id.tv_device_sn);

        ImageView picImageView = findViewById(R.id.toy_pic);
        // When the runtime flag is off the picture is hidden with GONE, though its image is still
        // set below.
        boolean showToyPic = AppRuntimeData.getShowToyPic();
        picImageView.setVisibility(showToyPic ? View.VISIBLE : View.GONE);

        TextView nameTextView = findViewById(R.id.toy_name);
        TextView modelTextView = findViewById(R.id.toy_model_desc);

        ToyModel toyModel = ToyModelRegistry.getCurrentToy();
        // With no current toy, the name, description and picture keep whatever the layout
        // supplies.
        if (toyModel != null) {
            picImageView.setImageResource(toyModel.getToyPicRes());
            nameTextView.setText(toyModel.getToyNameRes());
            modelTextView.setText(toyModel.getToyDescriptionRes());
        }

        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(titleBar, true)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true).init();
    }

    public final void updateBattery(DeviceInfoResult deviceInfoResult) {
        if (deviceInfoResult == null) {
            finish();
        } else {
            batteryView.setBattery(deviceInfoResult.getElectricityQuantity());
        }
    }

    public final void updateFirmware(DeviceInfoResult deviceInfoResult) {
        if (deviceInfoResult != null) {
            // The title bar shows the connected label only once a non-null result has arrived.
            titleBar.setRightText(getString(R.string.connected));
            String firmwareVersionString = deviceInfoResult.getSoftwareVersion();
            // A version string that CommonUtils.isEmpty rejects shows the unknown text instead of
            // a blank.
            if (!CommonUtils.isEmpty(firmwareVersionString)) {
                firmwareVersion.setText(firmwareVersionString);
            } else {
                firmwareVersion.setText(R.string.unknown);
            }
        } else {
            firmwareVersion.setText(R.string.unknown);
        }
    }
}
