// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    byte[] data;

    public byte[] getData() {
        return data;
    }
}
