/*
 * Shows a heart ranking list. Each row has a rank number and a heart count, plus the controller
 * user's nickname and avatar when the entry has one. The row whose controller id matches the
 * signed-in user id from AppRuntimeData is highlighted with a white background, a self mark and a
 * framed circular avatar. onBindViewHolder resets every state-dependent view on each bind, then
 * rebinds the holder's single HeartRankClickListener with the row position and the listener given
 * to the constructor.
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
import com.britenix.ekou.common.response.HeartRank;

import app.card.AppRuntimeData;
import app.transform.CircleTransform;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.util.List;

public class HeartRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<HeartRank> ranks;
    public final OnHeartRankItemClickListener listener;

    public HeartRankAdapter(Context context, List<HeartRank> ranks, OnHeartRankItemClickListener listener) {
        this.context = context;
        this.ranks = ranks;
        this.listener = listener;
    }

    @Override
    public HeartRankAdapter.HeartRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.heart_rank_list_item, parent, false);
        HeartRankAdapter.HeartRankViewHolder viewHolder = new HeartRankAdapter.HeartRankViewHolder(context,view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeartRank rank =ranks.get(position);
        HeartRankAdapter.HeartRankViewHolder rankViewHolder=(HeartRankViewHolder)holder;
        // Concatenating with an empty string turns the heart count into text; for example, 12
        // becomes "12".
        rankViewHolder.heart.setText(rank.getHeart()+"");
        HeartRank.ControllerBean user=rank.getController();
        //是不是自己
        boolean isMe=user!=null&&rank.getController().getUserId().equals(AppRuntimeData.getUserId());
        // When user is null, the nickname and avatar keep whatever a recycled row last held, but
        // the visibility lines below hide them.
        if (user!=null){
            rankViewHolder.nickname.setText(user.getNickname());
            if (isMe){
                // Only the current user's avatar goes through a CircleTransform built with the
                // app's primary color, with icon_default_avatar as its fallback image; other
                // avatars use the plain avatar loader.
                CircleTransform circleTransform=new CircleTransform(context,2,context.getResources().getColor(R.color.colorPrimary));
                ImageLoader.loadImageWithTransform(context,user.getAvatar(),rankViewHolder.avatar,circleTransform,R.mipmap.icon_default_avatar);
            }else{
                ImageLoader.loadAvatar(context,user.getAvatar(),rankViewHolder.avatar);
            }
        }
        rankViewHolder.rank.setText(String.valueOf(rank.getRank()));
        //没有用户信息时隐藏昵称和头像
        rankViewHolder.nickname.setVisibility(user!=null?View.VISIBLE:View.INVISIBLE);
        rankViewHolder.avatar.setVisibility(user!=null?View.VISIBLE:View.INVISIBLE);
        // The background and the self mark are set in both cases, so a recycled row that once
        // showed the current user loses the highlight.
        rankViewHolder.rootView.setBackgroundResource(isMe?R.drawable.shape_white_bg_10:R.color.transparent);
        rankViewHolder.selfMark.setVisibility(isMe?View.VISIBLE:View.INVISIBLE);

        //注册点击事件
        rankViewHolder.clickListener.bind(rankViewHolder, position, listener);
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public interface OnHeartRankItemClickListener{

        void onItemClick(int position);
    }

    /**
     * Holder that looks up the row's views once and owns the one click listener reused across
     * binds.
     */
    public static class HeartRankViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView avatar;
        public TextView nickname;
        public TextView rank;
        public TextView heart;
        public ImageView selfMark;

        public HeartRankAdapter.HeartRankViewHolder.HeartRankClickListener clickListener;

        public HeartRankViewHolder(Context context, View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = rootView.findViewById(R.id.avatar);
            nickname = rootView.findViewById(R.id.nickname);
            rank=rootView.findViewById(R.id.rank);
            selfMark=rootView.findViewById(R.id.self);
            heart=rootView.findViewById(R.id.heart);
            clickListener = new HeartRankAdapter.HeartRankViewHolder.HeartRankClickListener();
        }

        public static class HeartRankClickListener implements View.OnClickListener {

            public HeartRankAdapter.HeartRankViewHolder holder;
            public int position;
            public OnHeartRankItemClickListener listener;

            public void bind(HeartRankAdapter.HeartRankViewHolder holder, int position, OnHeartRankItemClickListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;
                // Rebinding sets the same object on the root view again; only its stored position
                // and callback change.
                holder.rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //如果是快速重复点击，则不进行处理。
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }
                // Reports the position captured at the holder's most recent bind.
                listener.onItemClick(position);
            }
        }
    }
}
