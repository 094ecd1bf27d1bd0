// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
// The module's context holder; TUILogin.login hands it the application context.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class ServiceInitializer {
    private static Context appContext;

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Null until TUILogin.login calls init, unlike TUICore, whose initializer sets it as the app
     * starts.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
