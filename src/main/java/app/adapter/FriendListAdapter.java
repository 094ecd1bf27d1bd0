/*
 * Lists V2TIMFriendInfo entries from the Tencent IM SDK, showing each profile's nickname and face
 * image, and reports taps on the avatar or name by position. Each holder owns one
 * FriendClickListener, which onBindViewHolder rebinds with the row's position and the adapter's
 * current listener. The listener is supplied through setOnItemClickListener after construction,
 * not through the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMFriendInfo;

import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    public final Context context;
    /**
     * Held by reference; getItemCount calls size() on it, so it must be non-null before the
     * adapter is attached.
     */
    public List<V2TIMFriendInfo> friends =null;
    public OnFriendItemClickListener listener;

    public FriendListAdapter(Context context, List<V2TIMFriendInfo> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        V2TIMFriendInfo friendInfo = friends.get(position);

        // Both the nickname and the face URL come from the friend info's getUserProfile().
        holder.name.setText(friendInfo.getUserProfile().getNickName());
        ImageLoader.loadAvatar(context, friendInfo.getUserProfile().getFaceUrl(), holder.avatar);

        //注册点击事件
        FriendViewHolder.getClickListener(holder).bind(holder, position, listener);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position, List<Object> payloads) {
        // Hands off to the base class, which falls back to the two-argument onBindViewHolder, so a
        // payload update redraws the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_friend_list_item, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(view);
        return viewHolder;
    }

    /**
     * Only rows bound after this call pick up the new listener, because each bind copies the
     * adapter's current value into the holder's FriendClickListener.
     */
    public void setOnItemClickListener(OnFriendItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


    public static interface OnFriendItemClickListener {
        public void onItemClick(int position);
    }


    public static class FriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView name;

        public FriendClickListener clickListener;

        public FriendViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.friend_avatar);
            name = itemView.findViewById(R.id.friend_name);

            clickListener = new FriendClickListener();
        }

        public static class FriendClickListener implements View.OnClickListener {

            public OnFriendItemClickListener listener;
            public FriendViewHolder holder;
            public int position;

            /**
             * Only the avatar and the name take clicks, not the rest of the row.
             */
            public void bind(FriendViewHolder holder, int position, OnFriendItemClickListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;
                holder.avatar.setOnClickListener(this);
                holder.name.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //如果是快速重复点击，则不进行处理。
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }

                // A null listener fails here, so setOnItemClickListener must be called before the
                // user can tap a row.
                listener.onItemClick(position);
            }
        }

        /**
         * Static accessor that onBindViewHolder uses to reach a holder's reusable listener.
         */
        public static FriendClickListener getClickListener(final FriendViewHolder holder){
            return holder.clickListener;
        }
    }


}
