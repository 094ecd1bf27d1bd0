/*
 * Reports whether the calling thread is Android's main thread.
 */
package ble.util;

import android.os.Looper;

public class MainThreadCheck {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
