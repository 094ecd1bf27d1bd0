/*
 * Feeds a list of UserMomentBean into UserMomentCardView rows, handing each card the shared media
 * player, image watcher and state listener, plus one text state map shared by every card. The
 * adapter is also the ImageWatcher loader and long-press listener: it fetches full images as
 * bitmaps with Glide and ignores long presses. When a row leaves the window its card's voice
 * playback is stopped.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserMomentCardView;

import com.bumptech.glide.Glide;

import app.util.BitmapTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ImageWatcher.OnPictureLongPressListener,
        ImageWatcher.Loader {

    public final List<UserMomentBean> moments;
    /**
     * A single map created here and passed to every holder, so all cards read and write the same
     * entries.
     */
    public Map<String, Integer> textStateMap;
    public final UserMomentCardView.MomentStateListener stateListener;

    public final MediaPlayerHolder mediaPlayer;

    public final ImageWatcher imageWatcher;

    public UserMomentAdapter(Context context,
                             List<UserMomentBean> moments,
                             MediaPlayerHolder mediaPlayer,
                             ImageWatcher imageWatcher,
                             UserMomentCardView.MomentStateListener momentStateChangeListener) {
        this.moments = moments;
        this.textStateMap = new HashMap<>();
        this.stateListener = momentStateChangeListener;
        this.mediaPlayer = mediaPlayer;
        this.imageWatcher = imageWatcher;
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The moment's own type becomes the view type, but onCreateViewHolder ignores viewType, so
        // every type gets the same layout and only the recycle pools are kept apart.
        return moments.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions are skipped instead of throwing from moments.get.
        if(moments == null || position < 0 || position >= moments.size()) {
            return;
        }
        UserMomentBean moment = moments.get(position);
        if (viewHolder instanceof UserMomentViewHolder) {
            UserMomentViewHolder holder = (UserMomentViewHolder) viewHolder;
            // The card is rebound with the shared player and watcher, the listener is reattached,
            // and the accusation icon is hidden on every bind, including recycled cards.
            holder.cardView.bind(moment, this.mediaPlayer, imageWatcher);
            holder.cardView.setMomentStateChangeListener(stateListener);
            holder.cardView.hideAccusationIcon();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_moment_list_item, parent, false);
        // Every holder receives the adapter-wide textStateMap rather than a map of its own.
        return new UserMomentViewHolder(textStateMap, inflate);
    }

    /**
     * 在某个 RecyclerView.ViewHolder 从窗口中移除时调用。
     *
     * @param holder 传递给此回调的视图持有者
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserMomentViewHolder) {
            // 在 ViewHolder 从窗口分离时停止播放音频
            UserMomentViewHolder viewHolder = (UserMomentViewHolder) holder;
            viewHolder.cardView.stopVoice();
        }
    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback srcView) {
        // Glide decodes the URL to a bitmap, and BitmapTarget passes it back to the ImageWatcher
        // callback.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapTarget(srcView));
    }

    /**
     * Long presses on pictures are accepted and do nothing.
     */
    @Override
    public void onPictureLongPress(ImageView imageView, String url, int position) {
    }

    public static class UserMomentViewHolder extends RecyclerView.ViewHolder {
        public UserMomentCardView cardView;

        public UserMomentViewHolder(Map<String, Integer> textStateMap, View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.moment_card);
            // The shared map is set on the card once, when the holder is created, and stays for
            // every later bind.
            cardView.setTextStateMap(textStateMap);
        }
    }
}
