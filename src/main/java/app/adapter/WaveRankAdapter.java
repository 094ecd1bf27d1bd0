/*
 * Binds wave ranking entries to rows that show the user's profile, the wave's tag, duration and
 * counts, an animated wave preview and, when enabled, the toy model. Tag names come from a string
 * array loaded once and are looked up by a 1-based tag id. The wave animation starts when a row is
 * attached to the window and stops when it is detached, so only rows on screen animate. Each
 * holder owns one click handler. Every bind rebinds it to the current position, and it routes taps
 * on avatar, wave, favourite, like and toy views to matching listener callbacks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.SimpleMyUser2;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.view.UserWaveAnimationView;

import app.card.AppRuntimeData;
import app.toy.ToyModelRegistry;
import app.util.BirthdayUtil;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.util.TimeUtils;

import java.util.List;
import java.util.Locale;

/**
 * RANK list item
 */

public class WaveRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<WaveRankDataBean> waves;
    public final WaveRankListener listener;
    /**
     * Tag display names from R.array.wave_tag, read once in the constructor; getTagName indexes
     * into this array for every bind.
     */
    public final String[] tags;

    public WaveRankAdapter(Context context, List<WaveRankDataBean> waves, WaveRankListener listener) {
        this.context = context;
        this.waves = waves;
        this.listener = listener;
        tags = context.getResources().getStringArray(R.array.wave_tag);
    }

    /**
     * Maps a 1-based tag id string to its name, using the first entry as the fallback. Examples:
     * "3" gives index 2 and tags[2]. "0" gives -1, which is out of range, so tags[0]. "abc" fails
     * to parse and leaves tagIndex at 0, so also tags[0]. A parse failure is logged, not thrown.
     */
    public final String getTagName(String tag) {
        int tagIndex = 0;
        try {
            tagIndex = Integer.parseInt(tag) - 1;
        } catch (Exception e) {
            LogUtil.logError("WaveRankDataAdapter", "invalid tag id:" + tag);
        }
        // Catches both a non-positive id and one past the array end, so the lookup never throws
        // for a bad tag.
        if (tagIndex < 0 || tagIndex >= tags.length) {
            return tags[0];
        }
        return tags[tagIndex];
    }

    @NonNull
    @Override
    public WaveRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_rank_list_item,
                parent,
                false);
        return new WaveRankViewHolder(context, view);
    }

    @Override
    public int getItemCount() {
        return waves.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WaveRankViewHolder viewHolder = (WaveRankViewHolder) holder;
        WaveRankDataBean bean = waves.get(position);
        SimpleMyUser2 user = bean.getUser();

        // Unlike the duration ranking, every wave row is expected to carry a user; its fields are
        // read without a null check.
        ImageLoader.loadAvatar(context, user.getAvatar(), viewHolder.avatarView);
        viewHolder.nicknameView.setText(user.getNickname());

        // age
        String ageFormat = context.getResources().getString(R.string.user_age_value);
        // Age is derived from the birthday; a non-positive result hides both the age text and its
        // divider with GONE, so no stray separator remains.
        int age = BirthdayUtil.getAge(user.getBirthday());
        if (age > 0) {
            viewHolder.ageView.setText(String.format(Locale.getDefault(), ageFormat, age));
            viewHolder.ageView.setVisibility(View.VISIBLE);
            viewHolder.ageDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ageDivider.setVisibility(View.GONE);
            viewHolder.ageView.setVisibility(View.GONE);
        }

        // height
        String heightFormat = context.getResources().getString(R.string.user_height_value);
        String height = user.getHeight();
        int heightValue = 0;
        // Height arrives as a string. Null, empty or unparseable values leave heightValue at 0,
        // and the parse error is only printed. Example: "170" becomes 170 and is shown through the
        // user_height_value format, while "" or "abc" hide the height and its divider.
        if (null != height && height.length() > 0) {
            try {
                heightValue = Integer.parseInt(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (heightValue > 0) {
            height = String.format(Locale.getDefault(), heightFormat, heightValue);
            viewHolder.heightView.setVisibility(View.VISIBLE);
            viewHolder.heightDivider.setVisibility(View.VISIBLE);
            viewHolder.heightView.setText(height);
        } else {
            viewHolder.heightDivider.setVisibility(View.GONE);
            viewHolder.heightView.setVisibility(View.GONE);
        }

        // favourite
        viewHolder.favCheckBox.setChecked(bean.isFaved());
        // Both checked states come from the bean on every bind, so a recycled row never keeps
        // another user's favourite or like state.
        viewHolder.likeCheckBox.setChecked(bean.isLiked());

        // signature
        if (CommonUtils.isEmpty(user.getSignature())) {
            // An empty signature is replaced with a placeholder tip instead of leaving the text
            // blank.
            viewHolder.signatureView.setText(context.getString(R.string.empty_user_signature_tip));
        } else {
            viewHolder.signatureView.setText(user.getSignature());
        }

        // The toy model id goes with the wave data, so the animation view gets both together.
        viewHolder.waveView.setWaveData(bean.getWaveData(), bean.getModel());
        viewHolder.tagView.setText(getTagName(bean.getTag()));
        // Duration is in seconds and is shown as clock text, the same as in the duration ranking.
        viewHolder.durationView.setText(TimeUtils.formatSecondsAsClock(bean.getDuration()));
        viewHolder.likeCountView.setText(String.valueOf(bean.getLikeCount()));
        viewHolder.playCountView.setText(String.valueOf(bean.getPlayCount()));
        // Rebinds the shared click handler so its callbacks report this row's current position.
        viewHolder.clickHandler.bind(viewHolder, position, listener);

        // toy info only when enabled
        if (!AppRuntimeData.getShowToyPic()) {
            // With toy pictures disabled the icon stays INVISIBLE, keeping its space, while the
            // name is GONE and collapses.
            viewHolder.toyIconView.setVisibility(View.INVISIBLE);
            viewHolder.toyNameView.setVisibility(View.GONE);
        } else {
            viewHolder.toyIconView.setVisibility(View.VISIBLE);
            viewHolder.toyNameView.setVisibility(View.VISIBLE);
            // The registry resolves the bean's model id; icon and name are loaded only when it
            // returns a model.
            ToyModel model = ToyModelRegistry.getToyModel(bean.getModel());
            if (null != model) {
                ImageLoader.loadResCircleImage(
                        context, model.getToyIconRes(), viewHolder.toyIconView, R.color.transparent
                );
                viewHolder.toyNameView.setText(model.getToyNameRes());
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Starts the wave animation only for this adapter's own holder type, as a row comes on
        // screen.
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof WaveRankViewHolder)) {
            return;
        }
        ((WaveRankViewHolder) holder).waveView.start();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops the animation as the row leaves the window, so rows that are scrolled off or
        // recycled do not keep animating.
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof WaveRankViewHolder)) {
            return;
        }
        ((WaveRankViewHolder) holder).waveView.stop();
    }

    public static class WaveRankViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView ageView;
        public TextView heightView;
        public CheckBox favCheckBox;
        public AppCompatCheckedTextView likeCheckBox;
        public View favContainer;
        public TextView signatureView;
        public UserWaveAnimationView waveView;
        public TextView tagView;
        public TextView durationView;
        public TextView likeCountView;
        public TextView playCountView;
        public WaveRankClickHandler clickHandler;
        public ImageView toyIconView;
        public TextView toyNameView;
        public View ageDivider;
        public View heightDivider;
        public View likeGroup;

        public WaveRankViewHolder(Context context, View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            nicknameView = itemView.findViewById(R.id.user_nickname);
            ageView = itemView.findViewById(R.id.user_age);
            heightView = itemView.findViewById(R.id.user_height);
            favCheckBox = itemView.findViewById(R.id.user_has_fav);
            favContainer = itemView.findViewById(R.id.user_has_fav_container);
            likeCheckBox = itemView.findViewById(R.id.user_has_like);
            signatureView = itemView.findViewById(R.id.user_signature);
            toyIconView = itemView.findViewById(R.id.toy_icon);
            toyNameView = itemView.findViewById(R.id.toy_name);

            waveView = itemView.findViewById(R.id.wave_animation_view);
            tagView = itemView.findViewById(R.id.wave_tag);
            durationView = itemView.findViewById(R.id.wave_duration);
            playCountView = itemView.findViewById(R.id.wave_play_count);
            likeCountView = itemView.findViewById(R.id.wave_like_count);

            waveView = itemView.findViewById(R.id.wave_animation_view);
            ageDivider = itemView.findViewById(R.id.age_divider);
            heightDivider = itemView.findViewById(R.id.height_divider);
            likeGroup = itemView.findViewById(R.id.like_group);

            // One handler per holder, reused across binds; bind refreshes its position and
            // listener.
            clickHandler = new WaveRankClickHandler();
        }

        public static class WaveRankClickHandler implements View.OnClickListener {
            public WaveRankViewHolder holder;
            public int position;
            public WaveRankListener listener;

            /**
             * Registers the same handler on seven views; onClick tells them apart by identity. Fav
             * container and check box share one callback, as do toy icon and name. Likes are
             * reported from likeGroup rather than from the like check box.
             */
            public void bind(WaveRankViewHolder holder, int position, WaveRankListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;

                holder.avatarView.setOnClickListener(this);
                holder.waveView.setOnClickListener(this);
                holder.favContainer.setOnClickListener(this);
                holder.favCheckBox.setOnClickListener(this);
                holder.likeGroup.setOnClickListener(this);
                holder.toyIconView.setOnClickListener(this);
                holder.toyNameView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (ClickRateLimiter.isRepeatClick(view.getId())) {
                    return;
                }
                // Dispatch compares the clicked view with the holder's views; a view not matched
                // here produces no callback.
                if (view == holder.waveView) {
                    listener.onPlayClick(position);
                } else if (view == holder.avatarView) {
                    listener.onAvatarClick(position);
                } else if (view == holder.favContainer || view == holder.favCheckBox) {
                    listener.onFavClick(position);
                } else if (view == holder.likeGroup) {
                    listener.onLikeClick(position);
                } else if (view == holder.toyIconView || view == holder.toyNameView) {
                    listener.onToyClick(position);
                }
            }
        }
    }

    public interface WaveRankListener {
        void onPlayClick(int pos);

        void onFavClick(int pos);

        void onLikeClick(int pos);

        void onAvatarClick(int pos);

        void onToyClick(int pos);
    }
}
