// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

// A custom message; a signaling message also carries the invitation it was sent for.
public class V2TIMMessage {
    V2TIMCustomElem customElem = new V2TIMCustomElem();
    V2TIMSignalingInfo signalingInfo;
    String sender;

    public String getSender() {
        return sender;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
