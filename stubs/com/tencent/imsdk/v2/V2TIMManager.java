// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// Login keeps its state, registered listeners are kept and called, user profiles are what setSelfInfo stored.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMSignalingManager SIGNALING = new V2TIMSignalingManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE = new V2TIMMessageManager();

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    int sdkAppID;
    boolean initialized;
    int loginStatus = V2TIM_STATUS_LOGOUT;
    String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return SIGNALING;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE;
    }

    /**
     * The context and the config are ignored and the result is always true, whereas the real SDK
     * uses them to start and can fail.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        initialized = true;
        return true;
    }

    public synchronized void unInitSDK() {
        initialized = false;
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    /**
     * Any non-empty userSig is accepted and the answer comes at once; the real SDK checks the
     * userSig with the IM service.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            if (!initialized || userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                loginStatus = V2TIM_STATUS_LOGOUT;
            } else {
                loginStatus = V2TIM_STATUS_LOGINED;
                loginUser = userID;
            }
        }
        if (callback == null) {
            return;
        }
        if (loginStatus == V2TIM_STATUS_LOGINED) {
            callback.onSuccess();
        } else {
            callback.onError(initialized ? 6017 : 6013, initialized ? "invalid userID or userSig" : "sdk not init");
        }
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginStatus = V2TIM_STATUS_LOGOUT;
            loginUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * A user with no stored profile gets an empty one holding only the ID; the real SDK fetches
     * profiles from the IM service.
     */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                V2TIMUserFullInfo info = users.get(id);
                if (info == null) {
                    info = new V2TIMUserFullInfo();
                    info.userID = id;
                }
                result.add(info);
            }
        }
        callback.onSuccess(result);
    }

    synchronized V2TIMUserFullInfo userInfo(String userID) {
        return users.get(userID);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginStatus != V2TIM_STATUS_LOGINED) {
                callback.onError(6014, "not logged in");
                return;
            }
            info.userID = loginUser;
            users.put(loginUser, info);
        }
        callback.onSuccess();
    }
}
