/*
 * Shows related users in a RecyclerView, one row per RelationUserBean with avatar, nickname and
 * signature. Each holder owns one RelationClickListener that every bind points at the row's bean
 * and position. The row or avatar opens the user's profile, and the action button starts a chat
 * unless a chat block result is set. The more button opens a RelationOperationPopup that carries
 * the adapter's menu listener, relation type, position and bean.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.UserProfileActivity;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.constants.UserRelationType;

import app.card.AppRuntimeData;
import app.popup.RelationOperationPopup;
import app.ui.AppHelper;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.util.List;

public class RelationUserAdapter extends RecyclerView.Adapter<RelationUserAdapter.RelationViewHolder> {
    /**
     * Looks up the row's child views once at creation; the adapter reference lets the static
     * listener reach the adapter's context, menu listener and relation type.
     */
    public static class RelationViewHolder extends RecyclerView.ViewHolder {
        public RelationUserAdapter adapter;
        public View rootView;
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView signatureView;
        public TextView actionButton;
        public View moreButton;
        public RelationClickListener clickListener;

        public RelationViewHolder(RelationUserAdapter adapter, View rootView) {
            super(rootView);

            this.adapter = adapter;
            this.rootView = rootView;
            avatarView = rootView.findViewById(R.id.user_avatar);
            nicknameView = rootView.findViewById(R.id.user_nickname);
            signatureView = rootView.findViewById(R.id.user_signature);
            actionButton = rootView.findViewById(R.id.action_button);
            moreButton = rootView.findViewById(R.id.btn_more);
            clickListener = new RelationClickListener();
        }

        /**
         * Static nested class with no outer instance, so its holder, bean and position come only
         * from bind, which must run before any click arrives.
         */
        public static class RelationClickListener implements View.OnClickListener {
            public RelationViewHolder holder;
            public RelationUserBean bean = null;
            public int position;

            @Override
            public void onClick(View v) {
                Context context = RelationUserAdapter.getContext(holder.adapter);
                // Clicks that ClickRateLimiter reports as repeats for this view id are dropped
                // before any branch runs, so a double tap does not open two chats, popups or
                // profiles.
                if (ClickRateLimiter.isRepeatClick(v.getId())) {
                    return;
                }

                if (v == holder.actionButton) {
                    startChat(bean);
                } else if (v == holder.moreButton) {
                    RelationOperationPopup popup = new RelationOperationPopup(context, getMenuListener(holder.adapter), getRelationType(holder.adapter), position, bean);

                    int[] loc = new int[2];
                    v.getLocationOnScreen(loc);
                    popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setOutsideTouchable(true);
                    popup.setOnDismissListener(() -> {
                    });
                    // Place the menu left of the more button, vertically centred on it
                    int w = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                    int h = v.getHeight();
                    // With NO_GRAVITY the coordinates are the popup's top-left on screen: for a
                    // button at (900, 400) with height 60 and w of 330 px, the popup's top-left
                    // lands at (570, 430).
                    popup.showAtLocation(holder.moreButton, Gravity.NO_GRAVITY, loc[0] - w, loc[1] + h / 2);
                } else if (v == holder.avatarView || v == holder.rootView) {
                    Intent it = new Intent(context, UserProfileActivity.class);
                    it.putExtra("extra.user_id", bean.getUserId());
                    context.startActivity(it);
                }
            }

            /**
             * A non-null block result for CHAT shows the block dialog instead of a chat; that path
             * casts the context to BaseActivity, so the adapter's context must be such an
             * activity. Otherwise the chat opens with the user's love id and nickname.
             */
            public final void startChat(RelationUserBean user) {
                Context context = RelationUserAdapter.getContext(holder.adapter);
                UserBlockActionResult blockResult = AppRuntimeData.getBlockActionResult(UserBlockAction.CHAT);
                if (blockResult != null) {
                    AppHelper.showBlockActionDialog((BaseActivity) context, blockResult, null);
                } else {
                    AppHelper.openChat(context, user.getLoveId(), user.getNickname());
                }
            }

            /**
             * Runs on every bind so the one listener tracks the current row; all four views share
             * it, and onClick tells them apart by identity.
             */
            public void bind(RelationViewHolder holder, int position, RelationUserBean bean) {
                this.holder = holder;
                this.bean = bean;
                this.position = position;
                holder.rootView.setOnClickListener(this);
                holder.avatarView.setOnClickListener(this);
                holder.actionButton.setOnClickListener(this);
                holder.moreButton.setOnClickListener(this);
            }
        }
    }

    public final Context context;
    /**
     * Handed to every popup the more button opens; the adapter itself never calls it.
     */
    public final RelationOperationPopup.RelationActionListener menuListener;
    public final UserRelationType relationType;
    /**
     * Read by position; the adapter keeps the caller's list reference, so the caller's changes
     * show once the adapter is notified.
     */
    public List<RelationUserBean> relationUsers;

    public RelationUserAdapter(Context context, UserRelationType relationType, List<RelationUserBean> relationUsers, RelationOperationPopup.RelationActionListener listener) {
        super();

        this.context = context;
        this.relationUsers = relationUsers;
        this.relationType = relationType;
        this.menuListener = listener;
    }

    /**
     * These static accessors serve the nested static listener, which holds only an adapter
     * reference.
     */
    public static Context getContext(RelationUserAdapter adapter) {
        return adapter.context;
    }

    public static RelationOperationPopup.RelationActionListener getMenuListener(RelationUserAdapter adapter) {
        return adapter.menuListener;
    }

    public static UserRelationType getRelationType(RelationUserAdapter adapter) {
        return adapter.relationType;
    }

    @NonNull
    @Override
    public RelationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relation_user_list_item, parent, false);
        return new RelationViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelationViewHolder holder, int position) {
        RelationUserBean user = relationUsers.get(position);
        ImageLoader.loadAvatar(context, user.getAvatar(), holder.avatarView);
        holder.nicknameView.setText(user.getNickname());
        holder.signatureView.setText(user.getSignature());
        holder.clickListener.bind(holder, position, user);

        // INVISIBLE rather than GONE keeps the button's space, so blacklist rows keep the same
        // layout while hiding the chat action.
        int visibility = UserRelationType.BLACK_LIST.equals(relationType) ? View.INVISIBLE : View.VISIBLE;
        holder.actionButton.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return relationUsers.size();
    }
}
