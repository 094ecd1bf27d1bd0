/*
 * Shows DurationRecord rows, each with a clock-formatted duration, a nickname, an avatar and a
 * creation date, and reports taps back by position. onCreateViewHolder inflates a row and builds a
 * holder that owns one reusable click listener. onBindViewHolder fills the views, then rebinds
 * that listener with the row's current position and the adapter's OnDurationItemClickListener. The
 * records list is held by reference, so the caller changes it and notifies the adapter itself.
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
import com.britenix.ekou.common.response.DurationRecord;

import app.util.ClickRateLimiter;
import app.util.ImageLoader;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DurationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Shared with the caller rather than copied; getItemCount and onBindViewHolder read it
     * directly.
     */
    public final List<DurationRecord> records;
    public final OnDurationItemClickListener listener;

    public DurationRecordAdapter(Context context, List<DurationRecord> records, OnDurationItemClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public DurationRecordAdapter.DurationRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duration_record_list_item, parent, false);
        DurationRecordAdapter.DurationRecordViewHolder viewHolder = new DurationRecordAdapter.DurationRecordViewHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DurationRecord record = records.get(position);
        // The cast holds because onCreateViewHolder only ever creates DurationRecordViewHolder.
        DurationRecordViewHolder theViewHolder = (DurationRecordViewHolder) holder;
        theViewHolder.duration.setText(TimeUtils.formatSecondsAsClock(record.getDuration()));
        theViewHolder.nickname.setText(record.getNickname());
        ImageLoader.loadAvatar(context, record.getAvatar(), theViewHolder.avatar);
        //设置创建时间
        Long createTime = record.getCreateTime();
        // The timestamp is read as epoch milliseconds. A null time clears the text, so a recycled
        // row does not keep a previous record's date.
        if(createTime!=null){
            theViewHolder.createTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTime)));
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

    public static interface OnDurationItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    public static class DurationRecordViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView avatar;
        public TextView nickname;
        public TextView createTime;
        public TextView duration;

        public DurationRecordAdapter.DurationRecordViewHolder.DurationRecordClickListener clickListener;

        public DurationRecordViewHolder(Context context, View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = rootView.findViewById(R.id.avatar);
            nickname = rootView.findViewById(R.id.nickname);
            createTime=rootView.findViewById(R.id.create_time);
            duration=rootView.findViewById(R.id.duration);
            clickListener = new DurationRecordAdapter.DurationRecordViewHolder.DurationRecordClickListener();
        }

        /**
         * There is one instance per holder, and bind overwrites its fields on every bind, so a tap
         * reports the position the holder was last bound to.
         */
        public static class DurationRecordClickListener implements View.OnClickListener {

            public DurationRecordAdapter.DurationRecordViewHolder holder;
            public int position;
            public OnDurationItemClickListener listener;

            public void bind(DurationRecordAdapter.DurationRecordViewHolder holder, int position, OnDurationItemClickListener listener) {
                this.holder = holder;
                this.position = position;
                this.listener = listener;
                // Setting the same object again on each bind replaces the previous listener, so
                // listeners do not pile up.
                holder.rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //如果是快速重复点击，则不进行处理。
                if(ClickRateLimiter.isRepeatClick(v.getId())){
                    return;
                }
                // The listener is not null-checked here, so the adapter must be constructed with a
                // non-null one.
                listener.onItemClick(position);
            }
        }
    }
}
