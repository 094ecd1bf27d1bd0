/*
 * Lists search results in a RecyclerView, one row per SearchUserBean with avatar, nickname and an
 * age label derived from the birthday. Each holder owns one SearchClickListener. Every bind gives
 * it the row's user, its position and the adapter's current SearchActionListener. A tap on the row
 * or avatar opens the user's profile. A tap on the action button goes back to that listener with
 * the row position, so the caller decides what the action does.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.UserProfileActivity;
import com.britenix.ekou.common.response.SearchUserBean;

import app.ui.AppHelper;
import app.util.BirthdayUtil;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchViewHolder> {
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchUserAdapter adapter;
        public View rootView;
        public ImageView avatarView;
        public TextView ageView;
        public TextView nicknameView;
        public TextView actionButton;
        public SearchClickListener clickListener;

        public SearchViewHolder(SearchUserAdapter adapter, View rootView) {
            super(rootView);

            this.adapter = adapter;
            this.rootView = rootView;
            avatarView = rootView.findViewById(R.id.user_avatar);
            ageView = rootView.findViewById(R.id.user_age);
            nicknameView = rootView.findViewById(R.id.user_nickname);
            actionButton = rootView.findViewById(R.id.action_button);
            clickListener = new SearchClickListener();
        }

        /**
         * Static class holding only what bind gives it; the holder's adapter reference is how it
         * reaches the context.
         */
        public static class SearchClickListener implements View.OnClickListener {
            public SearchUserAdapter.SearchViewHolder holder;
            public SearchActionListener listener;
            public SearchUserBean user = null;
            public int position;

            @Override
            public void onClick(View v) {
                // Clicks that ClickRateLimiter reports as repeats for this view id are dropped.
                if (ClickRateLimiter.isRepeatClick(v.getId())) {
                    return;
                }

                if (v == holder.actionButton) {
                    // Uses the listener captured at bind time, so setActionListener must run
                    // before rows are bound, or this call hits null.
                    this.listener.onActionClicked(position);
                } else if (v == holder.avatarView || v == holder.rootView) {
                    Intent it = new Intent(getContext(holder.adapter), UserProfileActivity.class);
                    it.putExtra("extra.user_id", user.getUserId());
                    getContext(holder.adapter).startActivity(it);
                }
            }

            public void bind(SearchUserAdapter.SearchViewHolder holder, SearchActionListener listener, SearchUserBean user, int position) {
                this.holder = holder;
                this.listener = listener;
                this.user = user;
                this.position = position;
                holder.rootView.setOnClickListener(this);
                holder.avatarView.setOnClickListener(this);
                holder.actionButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Callback for the row's action button; it receives only the adapter position, so the receiver
     * must map that position back to a user itself.
     */
    public interface SearchActionListener {
        void onActionClicked(int position);
    }

    public final Context context;

    /**
     * Indexed by position; the adapter keeps the caller's list reference.
     */
    public List<SearchUserBean> users = null;

    public SearchActionListener listener;

    public SearchUserAdapter(Context context, XRecyclerView recycler, List<SearchUserBean> users) {
        this.context = context;
        this.users = users;
    }

    public static Context getContext(SearchUserAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_list_item, parent, false);
        return new SearchViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        SearchUserBean bean = this.users.get(position);
        // A non-positive age hides the label. For example, age 25 is formatted into user_age_value
        // and the gender badge is set, while age 0 sets empty text and leaves the badge as it was.
        int age = BirthdayUtil.getAge(bean.getBirthday());
        if (age > 0) {
            String str = String.format(this.context.getResources().getString(R.string.user_age_value), age);
            holder.ageView.setText(str);
            AppHelper.setGenderBadge(this.context, holder.ageView, bean.getGender());
        } else {
            holder.ageView.setText("");
        }
        holder.nicknameView.setText(bean.getNickname());
        ImageLoader.loadAvatar(this.context, bean.getAvatar(), holder.avatarView);
        // Passes the listener current at bind time; a listener set later reaches a row only when
        // that row is bound again.
        holder.clickListener.bind(holder, this.listener, bean, position);
    }

    public void setActionListener(SearchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }
}
