/*
 * Receives events from the push SDK (com.igexin) and turns pass-through chat payloads into system
 * notifications. When the SDK reports a client id, it is bound on the server through ApiClient.
 * Each data message is parsed as JSON. An "imc2c" message carries a nested JSON string that Gson
 * maps to an ImC2CMessage, and showImC2CNotification renders it with the large icon decoded in
 * onCreate. The other SDK callbacks are left empty.
 */
package com.britenix.ekou.thirdpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.ImC2CMessage;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.util.LogUtil;
import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.data.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GePushIntentServiceImpl extends GTIntentService {
    /**
     * Large icon for chat notifications; decoded once in onCreate and reused for every
     * notification this service posts.
     */
    public Bitmap notificationIcon;

    public final void showImC2CNotification(final String message) {
        // While AppRuntimeData.isEnabled() is false the message is dropped, not kept for later.
        if (!AppRuntimeData.isEnabled()) {
            return;
        }
        final ImC2CMessage c2CMessage;
        // The argument is a JSON string nested inside the push payload; malformed JSON is logged
        // and dropped, and empty or "null" input gives a null result that the next check catches.
        try {
            c2CMessage = new Gson().fromJson(message, ImC2CMessage.class);
        } catch (JsonParseException e) {
            LogUtil.logError("intentSer", "parse message failed");
            return;
        }
        if (c2CMessage == null) {
            return;
        }
        NotificationManager notificationManager
                = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        Notification.Builder builder;
        // Android 8.0 (O) and later need a channel id on the builder, so the high-importance
        // "imc2c" channel is registered first; the older constructor takes none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    "imc2c", "imc2c", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, "imc2c");
        } else {
            builder = new Notification.Builder(this);
        }
        // Building and posting are guarded together, so a missing sender field or a failure
        // creating the chat PendingIntent is logged instead of ending the service.
        try {
            Notification notification = builder.setContentTitle(c2CMessage.getFromNickname())
                    .setContentText(c2CMessage.getText())
                    .setSmallIcon(R.drawable.push_small).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL).setLargeIcon(notificationIcon)
                    .setContentIntent(AppHelper
                            .createChatPendingIntent(this, c2CMessage.getFromLoveId(), c2CMessage.getFromNickname()))
                    .build();
            // The id is the hash of the sender's id, so a new message from the same sender
            // replaces that sender's previous notification while different senders stack
            // separately.
            notificationManager.notify(c2CMessage.getFromLoveId().hashCode(), notification);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("intentSer", "create notification failed");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.push);
        Bitmap notificationGoldIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_remote_game);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // 将clientid发送到自己的服务器进行绑定
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        // The subscriber gets the process-wide lifecycle from ProcessLifecycleOwner, as a service
        // has no activity lifecycle of its own.
        ProgressSubscriberWrapper<Object> progressSubscriberWrapper =
                new ProgressSubscriberWrapper<>(this, false,
                        null, ProcessLifecycleOwner.get().getLifecycle());
        ApiClient.getInstance().bindPushAlias(clientid).subscribe(progressSubscriberWrapper);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        String payloadId = msg.getPayloadId();
        // Payload bytes are decoded with the platform default charset.
        String payloadContent = new String(payload);
        Log.d("intentSer", "receiver payload = " + payloadContent);
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        try {
            // Expected shape is {"type": ..., "msg": ...}: "imc2c" forwards the "msg" string,
            // "imgame" is accepted with no action, and any other type is ignored. A missing key or
            // invalid JSON throws JSONException, which is printed and the message dropped.
            JSONObject jsonObject = new JSONObject(payloadContent);
            String type = jsonObject.getString("type");
            if ("imc2c".equals(type)) {
                final String str = jsonObject.getString("msg");
                showImC2CNotification(str);
            } else if ("imgame".equals(type)) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
