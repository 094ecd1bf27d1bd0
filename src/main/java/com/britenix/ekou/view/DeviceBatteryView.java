/*
 * Shows the connected device's battery level as a circular progress bar, and switches to a loading
 * state while no device is connected. It listens on the default EventBus only while attached to a
 * window. Device info clears loading and sets the progress; a disconnect event sets loading. A tap
 * opens the not-connected screen while loading and the connected screen otherwise.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.britenix.ekou.activity.BleDeviceConnectedActivity;
import com.britenix.ekou.activity.BleDeviceNotConnectActivity;
import com.britenix.ekou.ui.CustomCircleProgressBar;

import app.card.AppRuntimeData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceBatteryView extends CustomCircleProgressBar {

    public DeviceBatteryView(Context context) {
        super(context);
    }

    public DeviceBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    context.startActivity(new Intent(context, BleDeviceNotConnectActivity.class));
                } else {
                    context.startActivity(new Intent(context, BleDeviceConnectedActivity.class));
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering first lets a sticky disconnect event, if one was posted, set loading before
        // the cached device info below is applied. The check avoids registering twice on repeated
        // attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Edit mode skips the runtime lookup so the layout preview never touches app data. A null
        // result leaves the bar in whatever state the events set.
        final DeviceInfoResult deviceInfo = isInEditMode() ? null : AppRuntimeData.getDeviceInfo();
        if (deviceInfo != null) {
            onDeviceInfoResult(deviceInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoResult(DeviceInfoResult result) {
        setLoading(false);
        setProgress(result.getElectricityQuantity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDisConnectDeviceResult(DisConnectDeviceResult result) {
        setLoading(true);
    }
}
