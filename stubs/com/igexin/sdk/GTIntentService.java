// Stand-in for the Getui push SDK (com.getui:gtsdk, not served): called members only.
// The app's receiving service: PushManager starts it with an intent per event, and it hands the
// event to the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_CLIENT_ID = "gt.client_id";
    static final String EXTRA_PAYLOAD = "gt.payload";
    static final String EXTRA_PAYLOAD_ID = "gt.payload_id";
    static final String EXTRA_TASK_ID = "gt.task_id";
    static final String EXTRA_MESSAGE_ID = "gt.message_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a client id or a pass-through payload is dispatched in this stub, while the Getui
        // SDK also delivers the service pid, online state, command results and notification
        // arrivals and clicks to the other callbacks.
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD),
                    intent.getStringExtra(EXTRA_PAYLOAD_ID), intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
