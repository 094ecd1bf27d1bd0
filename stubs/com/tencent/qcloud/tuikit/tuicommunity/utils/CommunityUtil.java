// Stand-in for Tencent TUICommunity (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuicommunity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommunityUtil {
    public static void openWebUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
