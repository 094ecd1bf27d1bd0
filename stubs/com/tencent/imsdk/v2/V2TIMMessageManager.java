// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
// One-to-one messages: each pair of users has one conversation, its messages kept in the order sent;
// after each, the app's server is called with the sender and the receiver (the IM service's after-send callback).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class V2TIMMessageManager {
    final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();
    BiConsumer<String, String> afterSend;

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem.data = data;
        return message;
    }

    /**
     * The real SDK also takes a group ID, a priority and push options and sends through the IM
     * service; here the message is stored at once.
     */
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
        if (afterSend != null) {
            afterSend.accept(self, receiver);
        }
        callback.onSuccess(message);
    }

    /** The IM service's side, as the app's server sets it: its callback after each message, with the sender and the receiver. */
    public void setAfterSendCallback(BiConsumer<String, String> callback) {
        afterSend = callback;
    }

    /**
     * The whole conversation is returned, without the real SDK's count and last-message paging.
     */
    public void getC2CHistoryMessageList(String userID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        callback.onSuccess(messages(self, userID));
    }

    synchronized List<V2TIMMessage> messages(String user, String peer) {
        return new ArrayList<>(conversations.getOrDefault(conversation(user, peer), Collections.emptyList()));
    }

    static String conversation(String user, String peer) {
        return user.compareTo(peer) < 0 ? user + "/" + peer : peer + "/" + user;
    }
}
