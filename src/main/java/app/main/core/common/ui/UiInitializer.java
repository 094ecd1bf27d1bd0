/*
 * A single static entry point called at process start; its body is empty.
 */
package app.main.core.common.ui;

import android.app.Application;

/**
 * UI set-up at process start. Runs before UekouContext.init, so it must not read PrefsUtil,
 * ToastUtils or AppRuntimeData. The UI libraries in use need no set-up before the first screen.
 */
public class UiInitializer {

    public static void init(Application application) {
    }
}
