/*
 * Lists visitors, each row showing a relative visit time, a nickname, an avatar and an unread dot,
 * and reports taps on the whole row by position. onBindViewHolder parses the visit time string,
 * fills the views, then rebinds the holder's single VisitorClickListener with the row position and
 * the adapter's current listener. That listener comes from setOnItemClickListener rather than the
 * constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.MyVisitorBean;

import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.VisitorViewHolder> {

    public final Context context;
    /**
     * Held by reference, and getItemCount calls size() on it directly, so it must be non-null once
     * the adapter is attached.
     */
    public List<MyVisitorBean> visitors =null;
    public OnVisitorItemClickListener listener;

    public VisitorAdapter(Context context, List<MyVisitorBean> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    @Override
    public void onBindViewHolder(VisitorViewHolder holder, int position) {
        MyVisitorBean visitor = visitors.get(position);

        // The time arrives as a "yyyy-MM-dd HH:mm:ss" string and is parsed to a Long. Only a
        // non-null result is passed to XRecyclerView's friendlyTime to produce the displayed text.
        Long visitTime=CommonUtils.parseDate(visitor.getVisitTime(),"yyyy-MM-dd HH:mm:ss");
        if(null!=visitTime){
            CharSequence charSequence= ArrowRefreshHeader.friendlyTime(context,visitTime);
            holder.visitTime.setText(charSequence);
        }

        holder.nickname.setText(visitor.getNickname());
        ImageLoader.loadAvatar(context, visitor.getAvatar(), holder.avatar);

        // An unread visit shows the indicator; INVISIBLE keeps the indicator's space after the
        // visit is read.
        holder.unreadIndicator.setVisibility(visitor.isHasRead()?View.INVISIBLE:View.VISIBLE);
        //注册点击事件
        holder.clickListener.bind(context, holder, position, listener);
    }

    @Override
    public void onBindViewHolder(VisitorViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the base class, which calls the two-argument onBindViewHolder, so a payload
        // update redraws the full row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_visitor_list_item, parent, false);
        VisitorViewHolder viewHolder = new VisitorViewHolder(view);
        return viewHolder;
    }

    /**
     * Rows that are already bound keep the old listener until they are bound again.
     */
    public void setOnItemClickListener(OnVisitorItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }


    public static interface OnVisitorItemClickListener {
        public void onItemClick(int position);
    }


    /**
     * Holder that looks up the row's views once and owns one click listener reused on every bind.
     */
    public static class VisitorViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nickname;
        public ImageView avatar;
        public TextView visitTime;
        public View unreadIndicator;

        public VisitorClickListener clickListener;

        public VisitorViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nickname = rootView.findViewById(R.id.visitor_nickname);
            avatar = rootView.findViewById(R.id.visitor_avatar);
            visitTime =rootView.findViewById(R.id.visit_time);
            View divider=rootView.findViewById(R.id.divider);
            unreadIndicator=rootView.findViewById(R.id.unread_indicator);
            clickListener = new VisitorClickListener();
        }

        public static class VisitorClickListener implements View.OnClickListener {

            public OnVisitorItemClickListener listener;
            public int position;

            /**
             * Stores only the position and the callback, and makes the holder's root view the
             * click target.
             */
            public void bind(Context context, VisitorViewHolder holder,int position,OnVisitorItemClickListener listener) {
                this.position = position;
                this.listener = listener;
                holder.rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //如果是快速重复点击，则不进行处理。
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }
                // Fails if no listener has been set, so setOnItemClickListener must be called
                // before the user can tap a row.
                listener.onItemClick(position);
            }

        }
    }
}
