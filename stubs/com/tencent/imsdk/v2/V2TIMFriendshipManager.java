// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// The friend list is what setFriendInfo put in. The app adds nobody to a block list: each user's
// is the IM service's, kept in step by the app's server (the REST stand-in calls setBlacklisted).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    final Map<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
    final Map<String, Map<String, V2TIMFriendInfo>> blackLists = new HashMap<>(); // by owner

    public synchronized void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onSuccess(new ArrayList<>(friends.values()));
    }

    public synchronized void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        Map<String, V2TIMFriendInfo> blackList = blackLists.get(V2TIMManager.getInstance().getLoginUser());
        callback.onSuccess(blackList == null ? new ArrayList<>() : new ArrayList<>(blackList.values()));
    }

    /** The IM service's side, as the app's server calls it: the owner's block list gains or loses the user. */
    public synchronized void setBlacklisted(String owner, String userID, boolean blocked) {
        Map<String, V2TIMFriendInfo> blackList = blackLists.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        if (!blocked) {
            blackList.remove(userID);
            return;
        }
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.userProfile.userID = userID;
        blackList.put(userID, info);
    }

    /**
     * Here any user ID becomes a friend and a missing nickname takes the remark; in the real SDK
     * this only edits an existing friend, and the remark stays apart from the profile.
     */
    public synchronized void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (info.userID == null || info.userID.isEmpty()) {
            callback.onError(6017, "invalid userID");
            return;
        }
        info.userProfile.userID = info.userID;
        if (info.userProfile.nickName == null) {
            info.userProfile.nickName = info.friendRemark;
        }
        friends.put(info.userID, info);
        callback.onSuccess();
    }
}
