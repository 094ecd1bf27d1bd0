// Stand-in for Tencent TUICallEngine (closed AAR, not served): called members only.
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

import android.util.Log;

public class TUILog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
