/*
 * Presents follow, unfollow, blacklist, remove-from-blacklist and report actions for one user in a
 * relation list. The relation type decides which buttons and dividers stay visible, and for fans
 * so does whether the user is already followed. Every tap goes to onClick, which matches the view
 * id to a RelationActionListener method. It passes the stored list position and user, then
 * dismisses.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.constants.UserRelationType;

public class RelationOperationPopup extends BasePopup implements View.OnClickListener {

    public final UserRelationType relationType;
    public final RelationUserBean user;
    /**
     * Passed back unchanged with every callback so the caller can find the row the action came
     * from.
     */
    public final int position;
    public final RelationActionListener listener;

    public RelationOperationPopup(Context context, RelationActionListener listener, UserRelationType type, int pos, RelationUserBean user) {
        super(context);
        this.relationType = type;
        this.user = user;
        this.position = pos;
        this.listener = listener;
        initView(context);
    }

    public final void initView(final Context context) {
        final View rootView = View.inflate(context, R.layout.relation_user_opeartion_popup, null);
        setContentView(rootView);


        // 关注
        View followButton = rootView.findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        // 取消关注
        View unfollowButton = rootView.findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(this);
        // 黑名单
        View blacklistButton = rootView.findViewById(R.id.blacklist);
        // 删除黑名单
        View deleteBlacklistButton = rootView.findViewById(R.id.delete_blacklist);
        // 设置点击事件
        rootView.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        deleteBlacklistButton.setOnClickListener(this);

        // 举报
        View reportButton = rootView.findViewById(R.id.accusation);
        reportButton.setOnClickListener(this);

        // Blacklisted users: only remove-from-blacklist and report remain visible.
        if (UserRelationType.BLACK_LIST.equals(relationType)) {
            // 只保留删除黑名单、举报
            unfollowButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.follow_divider).setVisibility(View.GONE);
            blacklistButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_blacklist_divider).setVisibility(View.GONE);
            rootView.findViewById(R.id.blacklist_divider).setVisibility(View.GONE);
        } else if (UserRelationType.FANS.equals(relationType)) {
            unfollowButton.setVisibility(View.GONE);
            deleteBlacklistButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_blacklist_divider).setVisibility(View.GONE);
            if (user.isFollowHim()) {
                followButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.follow_divider).setVisibility(View.GONE);
                rootView.findViewById(R.id.blacklist_divider).setVisibility(View.GONE);
            }
        } else {
            followButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.follow_divider).setVisibility(View.GONE);
            deleteBlacklistButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_blacklist_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.blacklist) {
            listener.onBlacklist(position, user);
        } else if (id == R.id.follow) {
            listener.onFollow(position, user);
        } else if (id == R.id.unfollow) {
            listener.onUnfollow(position, user);
        } else if (id == R.id.accusation) {
            listener.onReport(position, user);
        } else if (id == R.id.delete_blacklist) {
            listener.onDeleteBlacklist(position, user);
        }
        // Dismisses after every click, including ones that matched no action.
        dismiss();
    }

    public interface RelationActionListener {
        void onDeleteBlacklist(int position, RelationUserBean user);

        void onReport(int position, RelationUserBean user);

        void onUnfollow(int position, RelationUserBean user);

        void onBlacklist(int position, RelationUserBean user);

        void onFollow(int position, RelationUserBean user);
    }
}
