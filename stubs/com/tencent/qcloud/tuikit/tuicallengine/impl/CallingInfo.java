// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine.impl;

public class CallingInfo {
    public boolean handleInDevice;
}
