// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuicore.util;

import android.widget.Toast;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class ToastUtil {
    public static void toastLongMessage(final String message) {
        BackgroundTasks.getInstance().postDelayed(
                () -> Toast.makeText(ServiceInitializer.getAppContext(), message, Toast.LENGTH_LONG).show(), 0);
    }
}
