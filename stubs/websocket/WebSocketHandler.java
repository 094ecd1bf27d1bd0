package websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Stand-in for the entry point of the Android WebSocket helper library the code is written against
 * (not served): one default WebSocketManager, and the network-change receiver that reconnects it
 * when its setting asks for that.
 */
public class WebSocketHandler {
    private static WebSocketManager defaultManager;

    /** Creates the default manager on the first call; later calls keep it. */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager == null) {
            defaultManager = new WebSocketManager(setting);
        }
        return defaultManager;
    }

    public static synchronized WebSocketManager getDefault() {
        return defaultManager;
    }

    /** Called once at application start. */
    public static void init(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                WebSocketManager manager = getDefault();
                if (manager != null && manager.getSetting().isReconnectWithNetworkChanged() && !manager.isConnect()) {
                    manager.reconnect(manager.getSetting());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
