// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// An invitation is recorded with its data; answering it (accept/reject) or its timeout calls the kept listeners.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();
    final Map<String, V2TIMSignalingInfo> invitations = new ConcurrentHashMap<>();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    /**
     * onlineUserOnly and offlinePushInfo are ignored and no onReceiveNewInvitation is raised,
     * while the real SDK delivers the invitation to the invitee, by push when offline.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                         int timeout, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            callback.onError(6014, "not logged in");
            return null;
        }
        final V2TIMSignalingInfo info = new V2TIMSignalingInfo();
        info.inviteID = UUID.randomUUID().toString();
        info.inviter = V2TIMManager.getInstance().getLoginUser();
        info.inviteeList = Collections.singletonList(invitee);
        info.data = data;
        info.timeout = timeout;
        invitations.put(info.inviteID, info);
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (invitations.remove(info.inviteID) != null) {
                    for (V2TIMSignalingListener l : listeners) {
                        l.onInvitationTimeout(info.inviteID, info.inviteeList);
                    }
                }
            }, timeout * 1000L);
        }
        callback.onSuccess();
        return info.inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, true);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, false);
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        V2TIMSignalingInfo info = invitations.remove(inviteID);
        if (info == null) {
            callback.onError(8010, "invitation not found");
            return;
        }
        callback.onSuccess();
        for (V2TIMSignalingListener l : listeners) {
            l.onInvitationCancelled(inviteID, info.inviter, data);
        }
    }

    /**
     * Only listeners registered in this process are told, at once; the real SDK delivers the
     * answer to the inviter through the IM service.
     */
    private void answer(String inviteID, String data, V2TIMCallback callback, boolean accepted) {
        V2TIMSignalingInfo info = invitations.remove(inviteID);
        if (info == null) {
            callback.onError(8010, "invitation not found");
            return;
        }
        callback.onSuccess();
        String invitee = info.inviteeList.get(0);
        for (V2TIMSignalingListener l : listeners) {
            if (accepted) {
                l.onInviteeAccepted(inviteID, invitee, data);
            } else {
                l.onInviteeRejected(inviteID, invitee, data);
            }
        }
    }

    public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage message) {
        return message == null ? null : message.signalingInfo;
    }
}
