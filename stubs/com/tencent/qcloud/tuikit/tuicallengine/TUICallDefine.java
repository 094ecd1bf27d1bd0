// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {
    public enum MediaType {
        Unknown, Audio, Video
    }

    public static class CallParams {
        public int timeout = 30;
    }
}
