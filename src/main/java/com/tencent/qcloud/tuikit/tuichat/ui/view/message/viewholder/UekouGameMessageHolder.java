/*
 * Binds a UekouGameMessage into a chat list row. It fills in the end-status text, puts a single-
 * or dual-control game icon on the sender's side, and adds a tap handler that passes the row to
 * the item click listener's re-invite callback. The constructor looks up the views once, and each
 * bind only changes their content, visibility and listener.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.UekouGameMessage;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameConstants;

public class UekouGameMessageHolder extends MessageContentHolder {
    private TextView msgBodyText;
    private ImageView mLeftView;
    private ImageView mRightView;
    private LinearLayout mCallingLayout;

    public UekouGameMessageHolder(View itemView) {
        super(itemView);
        msgBodyText = itemView.findViewById(R.id.msg_body_tv);
        mLeftView = itemView.findViewById(R.id.left_icon);
        mRightView = itemView.findViewById(R.id.right_icon);
        mCallingLayout = itemView.findViewById(R.id.calling_layout);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.ijoy_game_message;
    }

    @Override
    public void layoutVariableViews(final TUIMessageBean msg, final int position) {
        V2TIMManager.getInstance().getLoginUser();
        // Rows bound with any other message type are left as they were.
        if (!(msg instanceof UekouGameMessage)) {
            return;
        }
        UekouGameMessage gameMessage = (UekouGameMessage) msg;
        // Only a game type equal to GAME_TYPE_DUAL_CONTROL counts as dual; a null or any other
        // value falls back to the single-control icon.
        boolean dualControl = IJoyGameConstants.GAME_TYPE_DUAL_CONTROL.equals(gameMessage.getGameType());

        msgBodyText.setText(gameMessage.getEndStatusString());
        // A zero font size or color in the shared properties means unset, so the layout's own
        // style is kept.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }

        // Own messages show the icon on the right and hide the left one, and other messages do the
        // reverse. Both visibilities are set on every bind so that a reused row does not keep the
        // other side's icon.
        if (msg.isSelf()) {
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.VISIBLE);
            mRightView.setImageResource(
                    dualControl
                    ? R.drawable.ic_more_game_dual_chat
                    : R.drawable.ic_more_game_single_chat);
        } else {
            mRightView.setVisibility(View.GONE);
            mLeftView.setVisibility(View.VISIBLE);
            mLeftView.setImageResource(
                    dualControl
                    ? R.drawable.ic_more_game_dual_chat
                    : R.drawable.ic_more_game_single_chat);
        }

        // The listener captures this bind's position and msg. A new listener replaces it on each
        // bind, so a tap always refers to the message currently shown.
        mCallingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onReInviteGameClick(v, position, msg);
            }
        });
    }
}
