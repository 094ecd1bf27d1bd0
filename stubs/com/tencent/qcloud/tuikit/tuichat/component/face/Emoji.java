// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuichat.component.face;

public class Emoji {
    private final String faceKey;
    private final String text;

    Emoji(String faceKey, String text) {
        this.faceKey = faceKey;
        this.text = text;
    }

    public String getFaceKey() {
        return faceKey;
    }

    public String getText() {
        return text;
    }
}
