// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine.utils;

public class TUICallingConstants {
    public static int component = 14;
}
