// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// Each user's conversation groups hold conversation IDs ("c2c_" + the peer's user ID); the app
// creates the groups, the app's server puts the conversations in them (setConversationGroup).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMConversationManager {
    final Map<String, Map<String, Set<String>>> groups = new HashMap<>(); // by owner

    public synchronized void createConversationGroup(String groupName, List<String> conversationIDList,
                                                     V2TIMValueCallback<List<String>> callback) {
        Set<String> ids = group(V2TIMManager.getInstance().getLoginUser(), groupName);
        ids.addAll(conversationIDList);
        if (callback != null) {
            callback.onSuccess(new ArrayList<>(ids));
        }
    }

    /** The IM service's side, as the app's server calls it: the owner's conversation moves into the group, out of the owner's others. */
    public synchronized void setConversationGroup(String owner, String conversationID, String groupName) {
        groups.computeIfAbsent(owner, k -> new LinkedHashMap<>()).values().forEach(ids -> ids.remove(conversationID));
        group(owner, groupName).add(conversationID);
    }

    /** The signed-in user's one-to-one conversations in the group (the filter here) that hold messages. */
    public synchronized void getConversationListByFilter(String groupName, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMConversation> result = new ArrayList<>();
        for (String id : groups.getOrDefault(self, Collections.emptyMap()).getOrDefault(groupName, Collections.emptySet())) {
            V2TIMConversation conversation = new V2TIMConversation();
            conversation.userID = id.substring("c2c_".length());
            List<V2TIMMessage> messages = V2TIMManager.getMessageManager().messages(self, conversation.userID);
            if (messages.isEmpty()) {
                continue;
            }
            conversation.lastMessage = messages.get(messages.size() - 1);
            V2TIMUserInfo info = V2TIMManager.getInstance().userInfo(conversation.userID);
            conversation.showName = info == null || info.nickName == null ? conversation.userID : info.nickName;
            result.add(conversation);
        }
        callback.onSuccess(result);
    }

    Set<String> group(String owner, String groupName) {
        return groups.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(groupName, k -> new LinkedHashSet<>());
    }

    /** No message is kept unread here: what arrives is shown at once, so the count is 0. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onSuccess(0L);
    }
}
