// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
// The message list's click callbacks, with the re-invite of a game message that the app's holder calls.
package com.tencent.qcloud.tuikit.tuichat.ui.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public interface OnItemClickListener {
    void onReInviteGameClick(View view, int position, TUIMessageBean messageBean);
}
