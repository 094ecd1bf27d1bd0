/*
 * Listens for game invitation signaling and keeps only messages whose JSON payload carries the
 * "UEKOU-GAME" business ID. It turns each kept message into one of these outcomes: an EventBus
 * event, a cancelled notification, an automatic rejection, a remote-game screen launch or a
 * high-priority notification. None of the listener callbacks fire until registerListener has been
 * called, and unregisterListener removes that same listener instance. Notifications are keyed by
 * inviteId.hashCode(), so postNotification and cancelNotification act on the same entry for one
 * invite. An accepted invite also stores its room id in GameRoomManager. A separate path copies
 * the user's own profile bean into the IM self info.
 */
package app.signaling;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.activity.GameHyperLinksBaseActivity;
import com.britenix.ekou.activity.GameHyperLinksRemoteActivity;
import com.britenix.ekou.common.response.UserProfileBean;

import app.card.AppRuntimeData;
import app.call.GameRoomManager;
import app.signaling.event.InvitationCancelledEvent;
import app.signaling.event.InvitationTimeoutEvent;
import app.signaling.event.InviteeAcceptedEvent;
import app.signaling.event.InviteeRejectedEvent;
import app.ui.AppHelper;
import app.util.BirthdayUtil;
import app.util.LogUtil;
import app.ble.BleController;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GameInviteManager {
    /**
     * The JVM creates INSTANCE only when this holder class is first used, which gives a single
     * lazily built instance without explicit locking.
     */
    public static final class SingletonHolder {
        public static final GameInviteManager INSTANCE = new GameInviteManager();

        public static GameInviteManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
    public static GameInviteManager getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * One fixed listener object, so the remove call in unregisterListener matches the earlier add.
     */
    public final V2TIMSignalingListener signalingListener = new V2TIMSignalingListener() {
        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            LogUtil.logDebug("UEKOU-GAME", "onInvitationCancelled inviteID:"+inviteID + " inviter:"+inviter + " data:"+data);
            // When Gson yields null for the payload, or the business ID differs, the message
            // belongs to another feature and is left alone.
            GameInviteBean gameInviteBean = new Gson().fromJson(data, GameInviteBean.class);
            if(gameInviteBean == null || !"UEKOU-GAME".equals(gameInviteBean.getBusinessID())){
                //标识不同，认为不是游戏线路使用的信令
                return;
            }
            cancelNotification(inviteID);
            EventBus.getDefault().post(new InvitationCancelledEvent(inviteID, inviter, data));
        }

        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            // A timeout carries no payload, so there is no business-ID filter here: every timeout
            // clears the notification for that id and posts the event.
            LogUtil.logDebug("UEKOU-GAME", "onInvitationTimeout inviteID:"+inviteID);
            cancelNotification(inviteID);
            EventBus.getDefault().post(new InvitationTimeoutEvent(inviteID, inviteeList));
        }

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            super.onInviteeAccepted(inviteID, invitee, data);
            LogUtil.logDebug("UEKOU-GAME", "onInviteeAccepted inviteID:"+inviteID + " invitee:"+invitee +" data:"+data);
            GameInviteBean gameInviteBean = new Gson().fromJson(data, GameInviteBean.class);
            if(gameInviteBean == null || !"UEKOU-GAME".equals(gameInviteBean.getBusinessID())){
                //标识不同，认为不是游戏线路使用的信令
                return;
            }
            cancelNotification(inviteID);
            // The event is posted before the channel id is parsed, so subscribers see the
            // acceptance even when no room id can be taken from it.
            EventBus.getDefault().post(new InviteeAcceptedEvent(inviteID, invitee, data));
            String channelIdStr = gameInviteBean.getChannelId();
            // The channel id is split on literal dots and only exactly two parts are used. For
            // example, "abc.123" sets room id "123", while "abc" or "a.b.c" leaves the stored room
            // id unchanged.
            String[] arr = channelIdStr.split("\\.");
            if(arr.length!=2){
                return;
            }
            String roomId = arr[1];
            GameRoomManager.getInstance(UekouContext.getInstance().getContext()).setRoomId(roomId);
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            LogUtil.logDebug("UEKOU-GAME", "onInviteeRejected inviteID:"+inviteID + " invitee:"+invitee + " data:"+data);
            GameInviteBean gameInviteBean = new Gson().fromJson(data, GameInviteBean.class);
            if(gameInviteBean == null || !"UEKOU-GAME".equals(gameInviteBean.getBusinessID())){
                //标识不同，认为不是游戏线路使用的信令
                return;
            }
            cancelNotification(inviteID);
            // Unlike the other events, this one carries the parsed bean, so subscribers can read
            // flags such as the busy or no-device markers that the auto-reject path below writes
            // into the payload.
            EventBus.getDefault().post(new InviteeRejectedEvent(inviteID, invitee, gameInviteBean));

        }

        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupId, List<String> inviteeList, String data) {
            super.onReceiveNewInvitation(inviteID, inviter, groupId, inviteeList, data);
            LogUtil.logVerbose("UEKOU-GAME", "onReceiveNewInvitation inviteID:"+inviteID+" inviter:"+inviter + " groupId:"+groupId + " data:"+data);
            Gson gson = new Gson();
            GameInviteBean gameInviteBean = gson.fromJson(data, GameInviteBean.class);
            if (gameInviteBean == null || !"UEKOU-GAME".equals(gameInviteBean.getBusinessID())) {
                //标识不同，认为不是游戏线路使用的信令
                return;
            }
            // While a game hyperlink screen is in front, a new invite is refused at once. The
            // payload is echoed back with lineBusy set so the inviter can tell why.
            if(UekouContext.getInstance().getCurrentActivity()instanceof GameHyperLinksBaseActivity){
                //如果当前已经进入游戏超链接，则拒绝其他线路的通话
                gameInviteBean.setLineBusy(true);
                V2TIMManager.getSignalingManager().reject(inviteID, gson.toJson(gameInviteBean),defaultCallback);
                return;
            }
            // Only game type "2001" checks the BLE link. Without a connected device, the invite is
            // rejected with noDevice set in the echoed payload.
            if("2001".equals(gameInviteBean.getGameType())){
                if(!BleController.getInstance().isConnected()){
                    //如果当前没有硬件设备，返回不能使用
                    gameInviteBean.setNoDevice(true);
                    V2TIMManager.getSignalingManager().reject(inviteID, gson.toJson(gameInviteBean),defaultCallback);
                    return;
                }
            }
            // The two branches are exclusive: either the remote-game screen opens immediately, or
            // a notification is shown after looking up the inviter.
            if(!AppRuntimeData.isEnabled()){
                //直接打开远程游戏页面
                Context context = UekouContext.getInstance().getCurrentActivity();
                // Without a foreground activity there is nothing to start from, so the invite gets
                // neither a screen nor a notification.
                if(context==null){
                    return;
                }
                Intent intent = new Intent(context, GameHyperLinksRemoteActivity.class);
                // The invitation is handed to the remote-game screen as intent extras under these
                // keys.
                intent.putExtra("signaling_invite_id", inviteID);
                intent.putExtra("signaling_inviter_love_id", inviter);
                intent.putExtra("signaling_group_id", inviter);
                intent.putExtra("signaling_data", data);
                context.startActivity(intent);
            }else {
                //否则弹出通话通知
                fetchInviterAndNotify(inviteID, inviter, groupId, inviteeList, data);
            }
        }
    };
    /**
     * Shared by both automatic reject calls. A success needs no action, and a failure is only
     * logged.
     */
    public final V2TIMCallback defaultCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            //nothing to do
        }

        @Override
        public void onError(int code, String desc) {
            LogUtil.logError("UEKOU-GAME", "拒绝信令失败：" + code + ":" + desc);
        }
    };

    /**
     * The notification service is reached through the current activity. When there is none,
     * nothing is cancelled.
     */
    public final void cancelNotification(String inviteId) {
        Activity context = UekouContext.getInstance().getCurrentActivity();
        if(context==null){
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id scheme as postNotification, so this removes exactly the notification posted for
        // this invite.
        notificationManager.cancel(inviteId.hashCode());
    }

    public final void fetchInviterAndNotify(final String inviteID, final String inviter, final String groupId, List<String> inviteeList, final String data) {
        // The inviter's profile is fetched only to get a nickname for the notification title. The
        // first entry of the result is used.
        V2TIMManager.getInstance().getUsersInfo(Arrays.asList(inviter), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserInfos) {
                V2TIMUserInfo userInfo = v2TIMUserInfos.get(0);
                postNotification(userInfo.getNickName(), inviteID, inviter, data);
            }

            @Override
            public void onError(int errorCod, String errorMsg) {

            }
        });
    }

    /**
     * 弹出通话通知
     */
    public final void postNotification(String inviter, String inviteId, String userId,  String data) {
        // On Android O and above, a notification needs a channel. Creating one with an id that
        // already exists does not make a second channel.
        final String CHANNEL_ID = "gamec2c";
        Activity context = UekouContext.getInstance().getCurrentActivity();
        if(context==null){
            return;
        }
        Notification notification;
        Notification.Builder builder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel is off, so tapping does not dismiss the notification. It stays until
        // cancelNotification runs on cancel, timeout, accept or reject.
        notification = builder.setContentTitle(inviter)
            .setContentText(context.getString(R.string.game_coming_call_tip))
            .setSmallIcon(R.drawable.push_small)
            .setAutoCancel(false)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_remote_game))
            .setContentIntent(AppHelper.createInvitePendingIntent(context, inviteId, userId, data))
            .build();
        // Posting again with the same invite id replaces the earlier notification instead of
        // adding another.
        notificationManager.notify(inviteId.hashCode(), notification);
    }





    /**
     * 信令接收监听器
     */
    public void registerListener() {
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
    }
    /**
     * 取消信令接收监听器
     */
    public void unregisterListener() {
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
    }
    /**
     * 更新自己的资料
     */
    public void updateSelfProfile(UserProfileBean userProfileBean){
        // A null bean changes nothing.
        if(userProfileBean==null){
            return;
        }
        V2TIMUserFullInfo imUserFullInfo =new V2TIMUserFullInfo();
        String avatarUrl = userProfileBean.getAvatar();
        // An empty avatar leaves the face URL unset.
        if(!TextUtils.isEmpty(avatarUrl)){
            imUserFullInfo.setFaceUrl(avatarUrl);
        }
        imUserFullInfo.setAllowType(0);
        imUserFullInfo.setNickname(userProfileBean.getNickname());
        //设置生日
        String birthday = userProfileBean.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Dashes are stripped and the digits are read as one number: "1990-05-21" becomes
            // 19900521. Any other non-digit character makes parseLong throw.
            String birthdayDigits = birthday.replace("-", "");
            if (!TextUtils.isEmpty(birthdayDigits)) {
                imUserFullInfo.setBirthday(Long.parseLong(birthdayDigits));
            }
        }
        //传入自定义信息
        HashMap<String, byte[]> map = new HashMap<>();
        //身高
       if(userProfileBean.getHeight()!=null && userProfileBean.getHeight().intValue()>0){
           String key = "height";
           map.put(key, String.valueOf(userProfileBean.getHeight()).getBytes(StandardCharsets.UTF_8));
       }
       if(!TextUtils.isEmpty(birthday)){
           String key = "age";
           // Age is computed from the same birthday string and stored as text beside the height.
           int age =BirthdayUtil.getAge(birthday);
           map.put(key, String.valueOf(age).getBytes(StandardCharsets.UTF_8));
       }
        imUserFullInfo.setCustomInfo(map);
        imUserFullInfo.setSelfSignature(userProfileBean.getSignature());
        // The profile is built before the login check. If the IM session is not logged in, the
        // built object is discarded and nothing is sent.
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        if(loginStatus!= V2TIMManager.V2TIM_STATUS_LOGINED){
            //若未登录成功，不更新资料
            return;
        }
        V2TIMManager.getInstance().setSelfInfo(imUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.logError("UEKOU-GAME", "modifySelfProfile err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.logVerbose("UEKOU-GAME", "modifySelfProfile success");
                // After the server accepts the change, the nickname and avatar are copied into
                // TUIConfig so the local UI shows the same values.
                TUIConfig.setSelfNickName(userProfileBean.getNickname());
                TUIConfig.setSelfFaceUrl(userProfileBean.getAvatar());
            }
        });
    }
}
