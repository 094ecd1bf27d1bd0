/*
 * One shared instance, created with the class; its init is called at process start and its body is
 * empty.
 */
package app.device.sdk;

import android.app.Application;

/**
 * Device SDK set-up at process start. Runs before UekouContext.init, so it must not read PrefsUtil
 * or AppRuntimeData. The Bluetooth controller gets its context from UekouContext.init and is set
 * going by UpdateDeviceBatteryService, so nothing is left to start here.
 */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
