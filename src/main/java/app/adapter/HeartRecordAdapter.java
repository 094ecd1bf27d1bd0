/*
 * Shows heart records, each row giving the score with a plus sign, the sender's nickname and
 * avatar, a model image and a creation time on two lines, and reports taps by position.
 * onCreateViewHolder builds holders that look up their views once and own one
 * HeartRecordClickListener. onBindViewHolder fills the views, then rebinds that listener with the
 * row position and the listener passed to the constructor.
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
import com.britenix.ekou.common.response.HeartRecord;

import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HeartRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Kept by reference; the caller updates it and notifies the adapter.
     */
    public final List<HeartRecord> records;
    public final OnHeartRecordItemClickListener listener;

    public HeartRecordAdapter(Context context, List<HeartRecord> records, OnHeartRecordItemClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public HeartRecordAdapter.HeartRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.heart_record_list_item, parent, false);
        HeartRecordAdapter.HeartRecordViewHolder viewHolder = new HeartRecordAdapter.HeartRecordViewHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeartRecord record = records.get(position);
        HeartRecordAdapter.HeartRecordViewHolder theViewHolder = (HeartRecordViewHolder) holder;
        // The score is shown as a gain; for example, a score of 5 reads "+5".
        theViewHolder.heart.setText("+"+record.getScore()+"");
        theViewHolder.nickname.setText(record.getNickname());
        ImageLoader.loadAvatar(context, record.getAvatar(), theViewHolder.avatar);
        // The model image goes through the same avatar loader into toyPic.
        ImageLoader.loadAvatar(context, record.getModelImg(), theViewHolder.toyPic);
        //设置创建时间
        Long createTime = record.getCreateTime();
        // Epoch milliseconds are formatted with the date above the time, split by the newline in
        // the pattern. A null time clears the text, so a recycled row drops the old value.
        if(createTime!=null){
            theViewHolder.createTime.setText(new SimpleDateFormat("yyyy/MM/dd\nHH:mm").format(new Date(createTime)));
        }else{
            theViewHolder.createTime.setText("");
        }
        //注册点击事件
        theViewHolder.clickListener.bind(theViewHolder, position, listener);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static interface OnHeartRecordItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Holder that looks up the row's views once and owns the one click listener reused across
     * binds.
     */
    public static class HeartRecordViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView avatar;
        public TextView nickname;
        public TextView createTime;
        public TextView heart;
        public ImageView toyPic;

        public HeartRecordAdapter.HeartRecordViewHolder.HeartRecordClickListener clickListener;

        public HeartRecordViewHolder(Context context, View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = rootView.findViewById(R.id.avatar);
            nickname = rootView.findViewById(R.id.nickname);
            toyPic=rootView.findViewById(R.id.toy_pic);
            createTime=rootView.findViewById(R.id.create_time);
            heart=rootView.findViewById(R.id.heart);
            clickListener = new HeartRecordAdapter.HeartRecordViewHolder.HeartRecordClickListener();
        }

        /**
         * There is one instance per holder, and bind overwrites its position and callback, so a
         * tap reports the position last bound.
         */
        public static class HeartRecordClickListener implements View.OnClickListener {

            public HeartRecordAdapter.HeartRecordViewHolder holder;
            public int position;
            public OnHeartRecordItemClickListener listener;

            public void bind(HeartRecordAdapter.HeartRecordViewHolder holder, int position, OnHeartRecordItemClickListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;
                // Only the root view takes clicks.
                holder.rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //如果是快速重复点击，则不进行处理。
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }
                // The listener is not null-checked, so the constructor must receive a non-null
                // one.
                listener.onItemClick(position);
            }
        }
    }
}
