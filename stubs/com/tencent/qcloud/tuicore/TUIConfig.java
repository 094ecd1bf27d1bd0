// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuicore;

public class TUIConfig {
    private static String selfNickName;
    private static String selfFaceUrl;

    public static String getSelfNickName() {
        return selfNickName;
    }

    public static void setSelfNickName(String nickName) {
        selfNickName = nickName;
    }

    public static String getSelfFaceUrl() {
        return selfFaceUrl;
    }

    public static void setSelfFaceUrl(String faceUrl) {
        selfFaceUrl = faceUrl;
    }
}
