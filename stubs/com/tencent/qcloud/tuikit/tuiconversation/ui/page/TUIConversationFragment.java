// Stand-in for Tencent TUIConversation's list page (TUIKit module, not served): the signed-in user's
// one-to-one conversations of one conversation group, read again on each resume, each row the peer's
// name and the last message (a game message's text); a tap opens the chat with the peer
// (TUIC2CChatActivity with the extras "chatId", "chatType" and "chatName").
package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.UekouGameMessage;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameConstants;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;

import java.util.List;

public class TUIConversationFragment extends Fragment {
    private final String conversationGroup;
    LinearLayout rows;

    public TUIConversationFragment(String conversationGroup) {
        this.conversationGroup = conversationGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView view = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        view.addView(rows);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        V2TIMManager.getConversationManager().getConversationListByFilter(conversationGroup, new V2TIMValueCallback<List<V2TIMConversation>>() {
            public void onSuccess(List<V2TIMConversation> conversations) {
                rows.removeAllViews();
                int padding = Math.round(14 * getResources().getDisplayMetrics().density);
                for (V2TIMConversation conversation : conversations) {
                    LinearLayout row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setPadding(padding, padding, padding, padding);
                    TextView name = new TextView(getContext());
                    name.setText(conversation.getShowName());
                    row.addView(name);
                    UekouGameMessage game = new UekouGameMessage();
                    game.setCommonAttribute(conversation.getLastMessage());
                    TextView last = new TextView(getContext());
                    // Only a game message gets a last-message text here; any other last message
                    // leaves the line blank, where TUIConversation shows a summary of every
                    // message type.
                    last.setText(IJoyGameConstants.BUSINESS_ID_UEKOU_GAME.equals(game.getBusinessID()) ? game.onGetDisplayString() : "");
                    row.addView(last);
                    row.setOnClickListener(v -> startActivity(new Intent(getContext(), TUIC2CChatActivity.class)
                            .putExtra("chatId", conversation.getUserID())
                            .putExtra("chatType", 1)
                            .putExtra("chatName", conversation.getShowName())));
                    rows.addView(row);
                }
            }

            public void onError(int code, String desc) {
            }
        });
    }
}
