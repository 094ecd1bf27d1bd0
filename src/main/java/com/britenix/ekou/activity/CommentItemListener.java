/*
 * Handles taps on a comment row in the moment detail list: opening the commenter's profile,
 * toggling a like, and opening a popup menu for the comment. A like toggle changes the comment
 * bean first and redraws its row at once, then sends the matching like or unlike request. The menu
 * path builds a DeleteCommentCallback and a CommentMenuListener that both hold this listener, so
 * the later report and delete steps reach the detail activity through its detailActivity field.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserMomentCommentBean;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.adapter.UserMomentCommentAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.CommentOperationPopup;
import app.ui.AppHelper;

public class CommentItemListener implements UserMomentCommentAdapter.CommentActionListener  {

    /**
     * Every later step of the comment menu, delete and report flows reaches the activity's list,
     * paginator and moment through this field.
     */
    public final UserMomentDetailActivity detailActivity;

    public CommentItemListener(UserMomentDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onCommentClick(int pos, UserMomentCommentBean comment) {
        AppHelper.openUserProfile(detailActivity, comment.getUser().getUserId());
    }

    @Override
    public void onLikeClick(int pos, UserMomentCommentBean comment) {
        int count = comment.getLikeCount();
        // No result callback is passed, so nothing here reacts to the server's reply; the shown
        // state is the locally changed one.
        ProgressSubscriberWrapper wrapper =
                new ProgressSubscriberWrapper<>(detailActivity,
                        false, null, detailActivity.getLifecycle());

        // The state is flipped before the request returns; for example a liked comment with 5
        // likes becomes unliked with 4, and the unlike request is sent.
        if (comment.isLiked()) {
            comment.setLiked(false);
            comment.setLikeCount(count - 1);
            ApiClient.getInstance().postUnlikeCommentAction(
                    comment.getMomentId(),
                    comment.getCommentId()).subscribe(wrapper);
        }
        else {
            comment.setLiked(true);
            comment.setLikeCount(count + 1);
            ApiClient.getInstance().likeMomentComment(
                    comment.getMomentId(),
                    comment.getCommentId()).subscribe(wrapper);
        }

        // Redraws just the tapped row so its like state and count match the bean changed above.
        detailActivity.getRecyclerView().notifyItemChanged(pos);
    }

    @Override
    public void onMoreClick(View anchor, int pos, UserMomentCommentBean comment) {
        final Context ctx = this.detailActivity;

        // The delete callback is created here so the menu listener can hand it on to the delete
        // request once the user confirms.
        final DataCallback<Object> deleteCallback = new DeleteCommentCallback(this, comment);
        CommentOperationPopup popup = new CommentOperationPopup(detailActivity,
                new CommentMenuListener(this, ctx, deleteCallback, comment),
                detailActivity.getMoment(), comment);

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {});

        // The popup is shifted left of the anchor by this margin and opens at the anchor's
        // vertical middle; an anchor at screen x 300 with a 150 px margin puts the popup's left
        // edge at x 150.
        int marginWidth = ctx.getResources().getDimensionPixelSize(R.dimen.dp_50);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] - marginWidth,
                location[1] + anchor.getHeight() / 2);
    }
}
