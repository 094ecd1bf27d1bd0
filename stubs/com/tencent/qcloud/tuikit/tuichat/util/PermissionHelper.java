// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
// Answers from the permission the app holds; asking the user is the app's own permission flow.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class PermissionHelper {
    public static final int PERMISSION_CAMERA = 2;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermission(int type, PermissionCallback callback) {
        String permission = type == PERMISSION_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO;
        if (ServiceInitializer.getAppContext() != null && ServiceInitializer.getAppContext()
                .checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
