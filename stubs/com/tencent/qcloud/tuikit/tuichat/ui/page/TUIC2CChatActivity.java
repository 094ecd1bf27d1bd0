// Stand-in for Tencent TUIChat's one-to-one chat screen (TUIKit module, not served): it opens the
// chat named by the extras "chatId", "chatType" and "chatName" and shows whom it is with; the chat
// UI itself is not rebuilt.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;

public class TUIC2CChatActivity extends BaseLightActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatId = getIntent().getStringExtra("chatId");
        String chatName = getIntent().getStringExtra("chatName");
        setTitle(chatName == null ? chatId : chatName);
        TextView view = new TextView(this);
        view.setText(chatName == null ? chatId : chatName);
        setContentView(view);
    }
}
