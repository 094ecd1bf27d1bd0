package websocket.util;

import android.util.Log;

/**
 * Stand-in for the logger of the Android WebSocket helper library (not served).
 */
public class WsLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
