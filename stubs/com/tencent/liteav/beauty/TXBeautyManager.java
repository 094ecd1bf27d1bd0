// Stand-in for the Tencent TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC, not served, native audio/video engine):
// called members only; it keeps the settings and the room it is in, no media flows.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = (int) beautyLevel;
    }
}
