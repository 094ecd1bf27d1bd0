// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// One-to-one messages: each pair of users has one conversation, its messages kept in the order sent.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem.data = data;
        return message;
    }

    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        message.sender = self;
        synchronized (this) {
            conversations.computeIfAbsent(conversation(self, receiver), k -> new ArrayList<>()).add(message);
        }
        callback.onSuccess(message);
    }

    public void getC2CHistoryMessageList(String userID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMMessage> messages;
        synchronized (this) {
            messages = new ArrayList<>(conversations.getOrDefault(conversation(self, userID), Collections.emptyList()));
        }
        callback.onSuccess(messages);
    }

    static String conversation(String user, String peer) {
        return user.compareTo(peer) < 0 ? user + "/" + peer : peer + "/" + user;
    }
}
