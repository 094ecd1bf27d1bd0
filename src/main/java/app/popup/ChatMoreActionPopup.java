/*
 * Bottom action sheet in a chat that offers to view the other user's profile, toggle them on the
 * blacklist, or report them. The constructor builds the views first, then asks the IM SDK's
 * friendship manager for the blacklist asynchronously. When the answer arrives, the blacklisted
 * flag is set and the blacklist button's label is switched. That flag decides which listener
 * method the blacklist button calls, so a tap before the answer arrives is handled as an add.
 * Every action closes the sheet after acting.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.britenix.ekou.activity.UserProfileActivity;

import java.util.List;

/**
 * 更多操作
 */
public class ChatMoreActionPopup extends BasePopup {

    public final Context context;
    public TextView showProfileView;
    public TextView addBlacklistView;
    public TextView accusationView;
    public final String userId;
    /**
     * False until the async blacklist lookup finds userId; it stays false if the lookup fails,
     * since onError does nothing.
     */
    public boolean blacklisted;
    public MoreActionListener listener;

    public ChatMoreActionPopup(
            @NonNull Context context,
            @NonNull MoreActionListener actionListener,
            @NonNull String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.listener = actionListener;
        // The views must exist before the lookup starts, because its success callback writes to
        // addBlacklistView.
        initViews();

        // 获取黑名单数据
        V2TIMManager.getFriendshipManager().getBlackList(
                new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfo> infoList) {
                        // Scans the whole list; a match only ever sets the flag to true, so
                        // duplicate entries change nothing.
                        for (V2TIMFriendInfo info: infoList) {
                            if (info.getUserID().equals(userId)) {
                                blacklisted = true;
                            }
                        }
                        // The label is refreshed only on success; on error, whatever text the
                        // layout gave the button stays.
                        addBlacklistView.setText(blacklisted ? R.string.delete_blacklist : R.string.add_blacklist);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                }
        );
    }

    /**
     * Only hides the profile entry; the blacklist and report actions remain. Valid after
     * construction, since initViews has already assigned showProfileView.
     */
    public void hideProfileButton() {
        showProfileView.setVisibility(View.GONE);
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_chat_activity_more_action, null);
        setContentView(view);

        // A tap on the root view, outside the child buttons that have their own listeners, closes
        // the sheet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        showProfileView = view.findViewById(R.id.show_profile);
        showProfileView.setOnClickListener(this::onShowProfileClick);
        View cancel = view.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(this::onCancelClick);
        addBlacklistView = view.findViewById(R.id.add_blacklist);
        addBlacklistView.setOnClickListener(this::onBlacklistClick);
        accusationView = view.findViewById(R.id.accusation);
        accusationView.setOnClickListener(this::onReportClick);
        setAnimationStyle(R.style.pop_bot_style);
    }

    private void onShowProfileClick(View view) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        // The user id travels under this extra key, so the receiving screen must read it by the
        // same name.
        intent.putExtra("extra.user_love_id", userId);
        context.startActivity(intent);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Chooses remove or add from the cached flag. The flag is not flipped here; the listener is
     * responsible for the actual change.
     */
    private void onBlacklistClick(View view) {
        if (blacklisted) {
            // 解除黑名单
            listener.onRemoveBlacklist(userId);
        } else {
            // 加入黑名单
            listener.onAddBlacklist(userId);
        }
        dismiss();
    }

    private void onReportClick(View view) {
        listener.onReport(userId);
        dismiss();
    }


    public interface MoreActionListener {
        void onAddBlacklist(String userId);
        void onRemoveBlacklist(String userId);
        void onReport(String userId);
    }
}
