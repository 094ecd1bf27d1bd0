// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// The friend list is what setFriendInfo put in; the app adds nobody to the block list.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    final Map<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
    final Map<String, V2TIMFriendInfo> blackList = new LinkedHashMap<>();

    public synchronized void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onSuccess(new ArrayList<>(friends.values()));
    }

    public synchronized void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onSuccess(new ArrayList<>(blackList.values()));
    }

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
