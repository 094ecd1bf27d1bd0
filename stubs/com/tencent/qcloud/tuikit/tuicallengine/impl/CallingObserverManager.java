// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine.impl;

import java.util.ArrayList;
import java.util.List;

public class CallingObserverManager {
    private final List<String> cancelledCalls = new ArrayList<>();

    public void onCallCancelled(String callerId) {
        cancelledCalls.add(callerId);
    }
}
