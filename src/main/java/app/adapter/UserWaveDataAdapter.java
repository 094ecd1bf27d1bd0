/*
 * Fills a RecyclerView with wave ranking entries from the waves list, inflating one row layout per
 * holder and setting its user, wave, count, tag and toy views on each bind. Each holder owns a
 * single click listener that is rebound with the current position and the adapter's callback, so
 * play, more and like taps all reach WaveItemCallback with a position. A row's wave animation
 * starts when the row is attached to the window and stops when it is detached.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.util.TimeUtils;

import java.util.List;
import java.util.Locale;

/**
 * Binds wave ranking rows. Holders are recycled, so every view whose state differs per item is set
 * on each bind.
 */
public class UserWaveDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so a replaced or changed list shows only
     * after the RecyclerView is told to rebind.
     */
    public List<WaveRankDataBean> waves;
    public final Context context;
    public final WaveItemCallback listener;
    public final boolean showMoreButton;
    /**
     * Loaded once in the constructor from the wave_tag array resource; lookupTagName indexes into
     * it.
     */
    public final String[] waveTags;

    public UserWaveDataAdapter(Context context, boolean showMoreButton,
                            List<WaveRankDataBean> waves,
                            WaveItemCallback listener) {
        this.context = context;
        this.waves = waves;
        this.listener = listener;
        this.showMoreButton = showMoreButton;
        // Reads the tag names here, so lookupTagName never touches resources while binding.
        this.waveTags = context.getResources().getStringArray(R.array.wave_tag);
    }

    // Tag ids are 1-based; unparsable or out-of-range ids fall back to the first tag.
    public final String lookupTagName(String tagId) {
        int index;
        try {
            // Tag ids are 1-based, so "3" gives index 2, the third tag, and "0" gives -1 and falls
            // back.
            index = Integer.parseInt(tagId) - 1;
        } catch (Exception e) {
            // A null or non-numeric id makes parseInt throw, so it lands here, is logged and gets
            // the first tag.
            index = 0;
            LogUtil.logError("UserWaveDataAdapter", "invalid tag id:" + tagId);
        }
        if (index < 0 || index >= waveTags.length) {
            return waveTags[0];
        }
        return waveTags[index];
    }

    /**
     * The row count follows the current waves list size; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return waves.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WaveRankViewHolder.
        WaveRankViewHolder viewHolder = (WaveRankViewHolder)holder;
        // position indexes waves directly, so it must lie within the list that the RecyclerView
        // was last told about.
        WaveRankDataBean data = waves.get(position);
        SimpleMyUser2 userInfo = data.getUser();

        String template = context.getResources().getString(R.string.user_serial_wave);
        // The template takes the nickname first, then the serial, in that order.
        String nicknameText = String.format(Locale.getDefault(), template,
                userInfo.getNickname(), data.getSerial());
        viewHolder.nickname.setText(nicknameText);

        // An empty signature shows a placeholder tip instead of a blank line.
        if (CommonUtils.isEmpty(userInfo.getSignature())) {
            viewHolder.signature.setText(R.string.empty_user_signature_tip);
        } else {
            viewHolder.signature.setText(userInfo.getSignature());
        }
        ImageLoader.loadAvatar(context, userInfo.getAvatar(), viewHolder.avatar);

        // The formatted nickname is stored as the animation view's tag, replacing the previous
        // row's tag on each bind.
        viewHolder.animationView.setTag(nicknameText);
        // Passes the wave data together with the model id, the same id used for the toy lookup
        // below.
        viewHolder.animationView.setWaveData(data.getWaveData(),data.getModel());

            // The favourite container is hidden on every bind whatever the item holds.
            viewHolder.favContainer.setVisibility(View.GONE);

        // The duration is in seconds and is shown as clock text.
        viewHolder.duration.setText(TimeUtils.formatSecondsAsClock(data.getDuration()));
        // Counts are shown as plain decimal text with no grouping.
        viewHolder.playCount.setText(String.valueOf(data.getPlayCount()));
        viewHolder.likeCount.setText(String.valueOf(data.getLikeCount()));
        // The checked state is set on every bind so a recycled row never keeps another item's like
        // state.
        viewHolder.likedCheck.setChecked(data.isLiked());
        viewHolder.tag.setText(lookupTagName(data.getTag()));
        // INVISIBLE keeps the button's space, so rows line up whether or not it is shown.
        viewHolder.moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.INVISIBLE);
        // The listener reports the position captured here and is updated on each rebind.
        viewHolder.clickListener.bind(viewHolder, position, listener);

        if (!AppRuntimeData.getShowToyPic()) {
            // The icon keeps its space while the name collapses. The toy lookup below is skipped.
            viewHolder.toyIcon.setVisibility(View.INVISIBLE);
            viewHolder.toyName.setVisibility(View.GONE);
            return;
        } else {
            viewHolder.toyIcon.setVisibility(View.VISIBLE);
            viewHolder.toyName.setVisibility(View.VISIBLE);
        }
        // The icon and name are set only when the registry returns a model for this id.
        ToyModel toyModel = ToyModelRegistry.getToyModel(data.getModel());
        if (toyModel != null) {
            ImageLoader.loadResCircleImage(context, toyModel.getToyIconRes(), viewHolder.toyIcon,
                    R.color.transparent);
            viewHolder.toyName.setText(toyModel.getToyNameRes());
        }
    }

    /**
     * Receives the adapter position that was captured when the row was last bound, one method per
     * click target.
     */
    public interface WaveItemCallback {
        void onPlayClick(int position);
        void onMoreClick(int position);
        void onLikeClick(int position);
    }

    /**
     * viewType is ignored, since every row uses the same layout and holder type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wave_rank_list_item, parent, false);
        // Holders get the adapter's context, not the parent's.
        return new WaveRankViewHolder(context, itemView);
    }

    /**
     * Starting here and stopping on detach limits running animations to rows on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows of this holder type have an animation to start or stop.
        if (!(holder instanceof WaveRankViewHolder)) {
            return;
        }
        ((WaveRankViewHolder)holder).animationView.start();
    }

    /**
     * Stops the animation of a row leaving the window, so recycled off-screen holders do not keep
     * animating.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof WaveRankViewHolder)) {
            return;
        }
        ((WaveRankViewHolder)holder).animationView.stop();
    }

    /**
     * Looks up each row view once when the holder is created, so binds only set values.
     */
    public static class WaveRankViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatar;
        public TextView nickname;
        public TextView signature;
        public TextView tag;

        public UserWaveAnimationView animationView;
        public ImageView toyIcon;
        public TextView toyName;
        public View favContainer;

        public TextView duration;
        public TextView playCount;
        public TextView likeCount;
        public AppCompatCheckedTextView likedCheck;
        public View likeGroup;
        public View moreButton;

        public WaveItemClickListener clickListener;

        public WaveRankViewHolder(Context context, View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.user_nickname);
            signature = itemView.findViewById(R.id.user_signature);
            tag = itemView.findViewById(R.id.wave_tag);
            duration = itemView.findViewById(R.id.wave_duration);
            playCount = itemView.findViewById(R.id.wave_play_count);
            likeCount = itemView.findViewById(R.id.wave_like_count);
            likedCheck = itemView.findViewById(R.id.user_has_like);
            likeGroup = itemView.findViewById(R.id.like_group);
            moreButton = itemView.findViewById(R.id.action_more_btn);
            favContainer = itemView.findViewById(R.id.user_has_fav_container);

            animationView = itemView.findViewById(R.id.wave_animation_view);

            toyIcon = itemView.findViewById(R.id.toy_icon);
            toyName = itemView.findViewById(R.id.toy_name);

            // Created once per holder and reused: bind replaces its holder, position and callback
            // on each bind instead of creating a new listener.
            clickListener = new WaveItemClickListener();
        }

        /**
         * One listener per holder serves the play, more and like targets of that row.
         */
        public static class WaveItemClickListener implements View.OnClickListener {
            /**
             * These fields change on every bind, so onClick always reports the last bound
             * position.
             */
            public WaveRankViewHolder holder;
            public int position;
            public WaveItemCallback listener;
            public void bind(WaveRankViewHolder holder, int position,
                             WaveItemCallback listener){
                this.holder = holder;
                this.position = position;
                this.listener = listener;

                // All three targets share this listener, and onClick picks the action from the
                // clicked view.
                holder.animationView.setOnClickListener(this);
                holder.moreButton.setOnClickListener(this);
                holder.likeGroup.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Repeats are filtered by view id, and that id is the same for the same button in
                // every row.
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }
                // Views are compared by identity with this holder's own views, so a click is
                // matched to its target within this row only.
                if(v == holder.moreButton){
                    listener.onMoreClick(position);
                }else if(v == holder.animationView){
                    listener.onPlayClick(position);
                }else if(v == holder.likeGroup){
                    listener.onLikeClick(position);
                }
            }
        }
    }
}
