/*
 * Abstract base for call scenes that holds the state shared by one call: the current CallingInfo,
 * the observer manager, the offline push manager and the room manager. The constructor creates the
 * CallingInfo, the push manager and the room manager. The observer manager and reset callback come
 * only from their setters. The call-control methods and the room and signaling event methods have
 * empty bodies here, so each subclass overrides the ones it handles. Events sent to a method it
 * does not override are dropped. notifyCallCancelled does something only after
 * setCallingObserverManager has supplied a non-null manager.
 */
package com.tencent.qcloud.tuikit.tuicallengine.scene;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.impl.CallingInfo;
import com.tencent.qcloud.tuikit.tuicallengine.impl.CallingObserverManager;
import com.tencent.qcloud.tuikit.tuicallengine.impl.CallingRoomManager;
import com.tencent.qcloud.tuikit.tuicallengine.impl.TUIInternalLogin;
import com.tencent.qcloud.tuikit.tuicallengine.offlinepush.CallingOfflinePushManager;

import java.util.List;

public abstract class BaseCalling {
    public final Context                    mContext;
    public          CallingInfo             mCurCallingInfo;
    public          CallingObserverManager  mListenerManager;
    public          CallingOfflinePushManager mOfflinePushManager;
    public          TUICommonDefine.Callback  mCallbackAccept;
    public          CallingRoomManager      mRoomManager;
    public          OnResetCallBack         mResetCallBack;
    public          boolean                 mEnableMultiDevice;

    public interface OnResetCallBack {
        void onReset();
    }

    public BaseCalling(Context context) {
        // A placeholder CallingInfo so mCurCallingInfo is non-null before setCallingInfo replaces
        // it.
        this.mCurCallingInfo = new CallingInfo();
        this.mContext = context;
        this.mOfflinePushManager = new CallingOfflinePushManager(mContext);
        this.mRoomManager = new CallingRoomManager(mContext);
    }

    /**
     * Empty in the base: a scene that does not override this never invokes the callback.
     */
    public void call(TUICommonDefine.Callback callback) {

    }

    public void accept(TUICommonDefine.Callback callback) {

    }

    public void reject(TUICommonDefine.Callback callback) {

    }

    public void ignore(TUICommonDefine.Callback callback) {

    }

    public void hangup(TUICommonDefine.Callback callback) {

    }

    public void inviteUser(List<String> userIdList, TUICallDefine.CallParams params, TUICommonDefine.ValueCallback<List<String>> callback) {

    }

    public void switchCallMediaType(TUICallDefine.MediaType mediaType) {

    }

    /**
     * Stores the flag only; this class never reads it, so any effect lies in subclasses.
     */
    public void enableMultiDeviceAbility(boolean enable) {
        mEnableMultiDevice = enable;
    }

    /**
     * Returns true only when mCurCallingInfo.handleInDevice is false and userId equals the IM
     * login user. Example: login user "u1", handleInDevice false and userId "u1" give true. An
     * empty or null userId, or handleInDevice true, gives false.
     */
    public boolean isMultiPlatformLogin(String userId) {
        if ( !mCurCallingInfo.handleInDevice
                && !TextUtils.isEmpty(userId) && userId.equals(TUIInternalLogin.getLoginUser())) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the object outright; the CallingInfo made in the constructor is dropped.
     */
    public void setCallingInfo(CallingInfo info) {
        mCurCallingInfo = info;
    }

    public void setCallingObserverManager(CallingObserverManager listenerManager) {
        mListenerManager = listenerManager;
    }

    public void setResetCallCallBack(OnResetCallBack callBack) {
        mResetCallBack = callBack;
    }

    /**
     * Room event hooks, empty here, for subclasses to react to room entry and to remote users'
     * streams and presence.
     */
    public void onEnterRoom(long elapsed) {

    }

    public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {

    }

    public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {

    }

    public void onRemoteUserEnterRoom(String userId) {

    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {

    }

    /**
     * With no observer manager set, the cancellation is silently ignored.
     */
    public void notifyCallCancelled(String groupId) {
        if (mListenerManager != null) {
            mListenerManager.onCallCancelled(groupId);
        }
    }

    /**
     * Signaling hooks for invitations, answers, cancellations, timeouts and busy lines, empty in
     * the base.
     */
    public void receiveNewInvitation(String inviteId, String inviter, String groupId, List<String> inviteeList,
                                     String data) {

    }

    public void inviteeAccepted(String inviteId, String invitee, String data) {

    }

    public void inviteeRejected(String inviteId, String invitee, String data) {

    }

    public void invitationCancelled(String inviteId, String invitee, String data) {

    }

    public void invitationTimeout(String id, List<String> inviteeList) {

    }

    public void lineBusy(String id, String invitee, String inviter, List<String> inviteeList, String data) {

    }
}
