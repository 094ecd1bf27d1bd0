// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

// A one-to-one conversation of the signed-in user: the peer, the name shown for them and the last message.
public class V2TIMConversation {
    String userID;
    String showName;
    V2TIMMessage lastMessage;

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
