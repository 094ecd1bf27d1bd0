// Stand-in for Tencent TUIConversation's list page (TUIKit module, not served): the page of one
// conversation group; the conversation list UI is not rebuilt.
package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TUIConversationFragment extends Fragment {
    private final String conversationGroup;

    public TUIConversationFragment(String conversationGroup) {
        this.conversationGroup = conversationGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(conversationGroup);
        return view;
    }
}
