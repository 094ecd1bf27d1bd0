// Stand-in for the Getui push SDK (com.getui:gtsdk, not served): called members only.
// initialize() finds the app's GTIntentService in its manifest, gives the device a client id and
// reports it there; a pass-through payload that reaches this device (receivePayload, the push
// channel's side) is handed to the same service, as the SDK does.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;
    private String clientId;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                if (GTIntentService.class.isAssignableFrom(loadClass(info.name))) {
                    intentService = loadClass(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("no push intent service: " + e);
        }
        if (intentService == null) {
            return;
        }
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        log("initialized, client id " + clientId);
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    public synchronized void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public synchronized boolean receivePayload(Context context, byte[] payload, String taskId, String messageId) {
        if (intentService == null) {
            return false;
        }
        log("payload " + messageId);
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload)
                .putExtra(GTIntentService.EXTRA_PAYLOAD_ID, messageId).putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId));
        return true;
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
