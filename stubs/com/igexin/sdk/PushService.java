// Stand-in for the Getui push SDK (com.getui:gtsdk, not served): called members only.
// The SDK's long-running service; here it holds no connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
