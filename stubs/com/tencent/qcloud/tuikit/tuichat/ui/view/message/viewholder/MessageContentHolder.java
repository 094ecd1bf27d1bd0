// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageProperties;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    protected MessageProperties properties = MessageProperties.getInstance();
    protected OnItemClickListener onItemClickListener;

    /** The row's own views, those of getVariableLayout, are put into itemView (a ViewGroup). */
    public MessageContentHolder(View itemView) {
        super(itemView);
        View.inflate(itemView.getContext(), getVariableLayout(), (ViewGroup) itemView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);
}
