// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMSignalingInfo {
    String inviteID;
    String inviter;
    List<String> inviteeList;
    String data;
    int timeout;

    public String getData() {
        return data;
    }
}
