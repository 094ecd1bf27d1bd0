package app.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.MySayHiActivity;
import com.britenix.ekou.activity.MyVisitorActivity;
import com.britenix.ekou.activity.StrangerMessageActivity;
import com.britenix.ekou.activity.UserInteractActivity;
import com.britenix.ekou.activity.UserNoticeActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

import app.ui.base.BaseDeviceFragment;

/**
 * Messages tab (MainActivity page 2): entries to notices, visitors, interactions, greetings and
 * stranger messages above the conversation list of the "friend" group. On each resume the total
 * unread count goes to the tab's badge.
 */
public class MainMessageFragment extends BaseDeviceFragment {
    public final MainActivity activity;

    public MainMessageFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addEntry(root, R.string.message_entry_notice, UserNoticeActivity.class);
        addEntry(root, R.string.message_entry_visitor, MyVisitorActivity.class);
        addEntry(root, R.string.message_entry_interact, UserInteractActivity.class);
        addEntry(root, R.string.message_entry_say_hi, MySayHiActivity.class);
        addEntry(root, R.string.message_entry_stranger, StrangerMessageActivity.class);
        FrameLayout conversations = new FrameLayout(getContext());
        conversations.setId(View.generateViewId());
        root.addView(conversations, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        getChildFragmentManager().beginTransaction()
                .replace(conversations.getId(), new TUIConversationFragment("friend"))
                .commit();
        return root;
    }

    public void addEntry(LinearLayout root, int textRes, Class<?> target) {
        TextView entry = new TextView(getContext());
        entry.setText(textRes);
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(v -> startActivity(new Intent(getContext(), target)));
        root.addView(entry);
    }

    @Override
    public void initImmersionBar() {
        // The host sets the bars and backgrounds for this page.
    }

    @Override
    public void onResume() {
        super.onResume();
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                activity.showUnreadBadge(count.intValue());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
