// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    final Map<String, List<String>> groups = new LinkedHashMap<>();

    public synchronized void createConversationGroup(String groupName, List<String> conversationIDList,
                                                     V2TIMValueCallback<List<String>> callback) {
        List<String> ids = groups.get(groupName);
        if (ids == null) {
            groups.put(groupName, ids = new ArrayList<>());
        }
        ids.addAll(conversationIDList);
        if (callback != null) {
            callback.onSuccess(new ArrayList<>(ids));
        }
    }

    /** No message is kept unread here: what arrives is shown at once, so the count is 0. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onSuccess(0L);
    }
}
