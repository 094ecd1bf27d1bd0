/*
 * Shows the connected device's battery percentage, or a placeholder when none is known, coloured
 * by the checked state. The placeholder and two colours come from styled attributes. While
 * attached, the view is subscribed to EventBus. A DeviceInfoResult marks it checked and shows the
 * percentage, and a sticky DisConnectDeviceResult unchecks it and restores the placeholder. Clicks
 * on the whole view are forwarded to its battery child.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;

import app.card.AppRuntimeData;
import app.card.ResourceIdArrays;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 飞机杯电量展示组件
 */
public class UekouBatteryView extends LinearLayout implements Checkable {
    public final TextView batteryText;
    public String placeholderText;
    public int checkedColor;
    public int uncheckedColor;

    public boolean checked;

    public UekouBatteryView(Context context) {
        this(context, null);
    }

    public UekouBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UekouBatteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uekou_battery_view, this);
        batteryText = findViewById(R.id.text);

        // getIndex returns a position in ResourceIdArrays.uekouBatteryView, not an attribute id, so
        // reordering that array changes which value goes to which field.
        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, ResourceIdArrays.uekouBatteryView);
        // getIndexCount covers only the attributes set in XML. Fields for unset attributes stay
        // null or 0, not BLACK or WHITE.
        for (int i = 0, count = styleAttributes.getIndexCount(); i < count; i++) {
            int attr = styleAttributes.getIndex(i);
            if (attr == 0) {
                styleAttributes.getText(attr).toString();
            } else if (attr == 2) {
                placeholderText = styleAttributes.getText(attr).toString();
            } else if (attr == 1) {
                checkedColor = styleAttributes.getColor(attr, Color.BLACK);
            } else if (attr == 3) {
                uncheckedColor = styleAttributes.getColor(attr, Color.WHITE);
            }
        }
        styleAttributes.recycle();

        // Shows the placeholder in uncheckedColor from the start, since checked begins false.
        updateBattery(null);

        setOnClickListener(this::performBatteryClick);
    }

    private void performBatteryClick(View view) {
        // Runs the click listener of the battery child, so a tap anywhere on this view acts like a
        // tap on that child.
        findViewById(R.id.battery).performClick();
    }

    public final void updateBattery(DeviceInfoResult deviceInfoResult) {
        // Colour comes from the current checked flag, so setChecked must come before this call for
        // the change to show.
        batteryText.setTextColor(checked ? checkedColor : uncheckedColor);
        if (deviceInfoResult == null) {
            batteryText.setText(placeholderText);
        } else {
            // For example, a quantity of 85 becomes "85%". The %% writes a literal percent sign.
            batteryText.setText(String.format(Locale.getDefault(), "%d%%", deviceInfoResult.getElectricityQuantity()));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the flag; the text colour updates on the next updateBattery call.
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        this.checked = !checked;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check means a repeated attach does not register twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Registration still happens in the layout editor, but reading runtime data is skipped
        // there.
        if (isInEditMode())
            return;


        //手动读取一次当前设备信息
        DeviceInfoResult deviceInfoResult = AppRuntimeData.getDeviceInfo();
        // DeviceInfoResult is not sticky, so info posted before attach would be missed; the
        // current value is pulled once instead.
        if (deviceInfoResult != null) {
            onDeviceInfoResult(deviceInfoResult);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the view can update its text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoResult(DeviceInfoResult deviceInfoResult) {
        //更新电量UI
        setChecked(true);
        updateBattery(deviceInfoResult);
    }

    /**
     * Because it is sticky, a disconnect posted earlier is delivered during register in
     * onAttachedToWindow. Current device info read just after then overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDisConnectDeviceResult(DisConnectDeviceResult disConnectDeviceResult) {
        setChecked(false);
        updateBattery(null);
    }


}
