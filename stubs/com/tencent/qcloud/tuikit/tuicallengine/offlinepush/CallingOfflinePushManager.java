// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine.offlinepush;

import android.content.Context;

public class CallingOfflinePushManager {
    private final Context context;

    public CallingOfflinePushManager(Context context) {
        this.context = context;
    }
}
