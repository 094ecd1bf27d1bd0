/*
 * Binds a list of duration ranking entries to ranking rows: each row shows the rank, the duration
 * as a clock string, and the player's nickname and avatar. The row for the current user is
 * highlighted with a bordered avatar, a white background and a visible self marker. Each view
 * holder owns one click handler; every bind hands it the row position and the adapter's listener.
 * The handler reports row taps by position after a repeat-click check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.DurationRank;

import app.card.AppRuntimeData;
import app.transform.CircleTransform;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;
import app.util.TimeUtils;

import java.util.List;

/**
 * RANK list item
 */

public class DurationRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Live list read by getItemCount and onBindViewHolder, so any change to it must be followed by
     * a RecyclerView notify call to keep the rows in step.
     */
    public final List<DurationRank> durations;
    public final DurationRankListener listener;

    public DurationRankAdapter(Context context, List<DurationRank> durations, DurationRankListener listener) {
        this.context = context;
        this.durations = durations;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DurationRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duration_rank_list_item,
                parent,
                false);
        // The holder takes the adapter's context, while inflation uses the parent's context and
        // does not attach the view, as RecyclerView requires.
        return new DurationRankViewHolder(context, view);
    }

    @Override
    public int getItemCount() {
        return durations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DurationRank data = durations.get(position);
        DurationRankViewHolder viewHolder = (DurationRankViewHolder) holder;
        // The duration is a count of seconds turned into clock text by TimeUtils.
        String duration = TimeUtils.formatSecondsAsClock(data.getDuration());
        viewHolder.durationView.setText(duration);
        DurationRank.PlayerBean user = data.getPlayer();
        // A row can have no player; it then gets an empty nickname and no avatar load.
        viewHolder.nicknameView.setText(null == user ? "" : user.getNickname());

        // self
        boolean isSelf = null != user && user.getUserId().equals(AppRuntimeData.getUserId());
        // A row is the user's own only when a player exists and its user id equals the runtime
        // user id. Own rows get a circle avatar with a 2-wide colorPrimary border and the default
        // avatar as fallback.
        if (isSelf) {
            int selfColorBorder = context.getResources().getColor(R.color.colorPrimary);
            CircleTransform transform = new CircleTransform(context, 2, selfColorBorder);
            ImageLoader.loadImageWithTransform(context,
                    user.getAvatar(), viewHolder.avatarView, transform, R.mipmap.icon_default_avatar
            );
        } else if (null != user) {
            ImageLoader.loadAvatar(context, user.getAvatar(), viewHolder.avatarView);
        }
        viewHolder.rankView.setText(String.valueOf(data.getRank()));
        // For a missing player, nickname and avatar are INVISIBLE rather than GONE, so the row
        // keeps its layout. No image is loaded in that case, and hiding the view keeps a recycled
        // avatar from showing.
        viewHolder.nicknameView.setVisibility(null == user ? View.INVISIBLE : View.VISIBLE);
        viewHolder.avatarView.setVisibility(null == user ? View.INVISIBLE : View.VISIBLE);
        // Background and self marker are set on both branches because holders are recycled: a
        // reused former self row must lose its highlight.
        viewHolder.itemView.setBackgroundResource(isSelf ? R.drawable.shape_white_bg_10 : R.color.transparent);
        viewHolder.selfView.setVisibility(!isSelf ? View.INVISIBLE : View.VISIBLE);

        // Rebinding on each bind points the shared handler at this row's position.
        viewHolder.clickHandler.bind(viewHolder, position, listener);
    }

    public static class DurationRankViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView rankView;
        public TextView durationView;
        public ImageView selfView;
        public DurationRankClickHandler clickHandler;

        public DurationRankViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            rankView = itemView.findViewById(R.id.rank);
            durationView = itemView.findViewById(R.id.duration);
            selfView = itemView.findViewById(R.id.self);

            // One handler per holder, created once and rebound on every bind instead of allocating
            // a listener per bind.
            clickHandler = new DurationRankClickHandler();
        }

        public static class DurationRankClickHandler implements View.OnClickListener {
            public DurationRankViewHolder holder;
            public int position;
            public DurationRankListener listener;

            /**
             * Keeps the position given at bind time and installs itself as the whole row's click
             * listener.
             */
            public void bind(DurationRankViewHolder holder, int position, DurationRankListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;

                holder.itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps the rate limiter counts as repeats for this view id are dropped before
                // reaching the listener.
                if (ClickRateLimiter.isRepeatClick(view.getId())) {
                    return;
                }
                listener.onItemClick(position);
            }
        }
    }

    public interface DurationRankListener {
        void onItemClick(int pos);
    }
}
