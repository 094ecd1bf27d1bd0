// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.util.Log;

public class TUIChatLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
