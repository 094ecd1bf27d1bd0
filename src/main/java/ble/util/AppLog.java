/*
 * Error and warning logging under one tag, each message prefixed with its caller's class and
 * method. Level 4 or less keeps errors; 3 or less keeps warnings.
 */
package ble.util;

import android.util.Log;

public class AppLog {
    public static String describeCaller(String message) {
        // Frame 2 skips describeCaller and the logError or logWarn frame.
        StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
        return stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(): " + message;
    }

    public static int level;

    public static void logError(String message) {
        if (level <= 4) {
            Log.e("&&& Hardware_lib", describeCaller(message));
        }
    }

    public static void logWarn(String message) {
        if (level <= 3) {
            Log.w("&&& Hardware_lib", describeCaller(message));
        }
    }
}
