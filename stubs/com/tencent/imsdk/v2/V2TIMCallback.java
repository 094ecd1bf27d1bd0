// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not served, native code): called members only, in-process state.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
