/*
 * Dialog subclass with no content of its own; its only constructor passes a null context and style
 * 0 to BaseDialog.
 */
package com.britenix.ekou.ui;

import android.os.Bundle;

/**
 * 配网成功dialog
 */
public class ConnectDeviceSuccessDialog extends BaseDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected ConnectDeviceSuccessDialog() {
        super(null, 0);
    }
}
