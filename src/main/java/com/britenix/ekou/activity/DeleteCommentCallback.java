/*
 * Updates the detail screen after the server confirms that a comment was deleted. It removes the
 * comment from the paginator's data, lowers the moment's comment count and its label, animates the
 * row out, and posts a count-change event with the moment id.
 */
package com.britenix.ekou.activity;

import com.britenix.ekou.common.response.UserMomentCommentBean;
import com.britenix.ekou.presenter.HttpFailedReason;

import app.callback3.DataCallback;

import java.util.Locale;

public class DeleteCommentCallback implements DataCallback<Object> {

    public final CommentItemListener commentItemListener;
    public final UserMomentCommentBean comment;

    public DeleteCommentCallback(CommentItemListener listener, UserMomentCommentBean comment) {
        this.commentItemListener = listener;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object data) {
        // The index must be read before removal, because afterwards the comment is no longer in
        // the list; the list uses it to pick the row to animate out.
        int pos = commentItemListener.detailActivity.getCommentPaginator().getData().indexOf(comment);

        commentItemListener.detailActivity.getCommentPaginator().getData().remove(comment);

        // The count is lowered locally rather than reloaded; for example 8 becomes 7, which the
        // next statement shows as "(7)".
        commentItemListener.detailActivity.getMoment().setCommentCount(
                commentItemListener.detailActivity.getMoment().getCommentCount() - 1);

        commentItemListener.detailActivity.getCommentCountView().setText(String.format(Locale.getDefault(),
                "(%d)", commentItemListener.detailActivity.getMoment().getCommentCount()));

        commentItemListener.detailActivity.getRecyclerView().notifyItemRemoved(
                commentItemListener.detailActivity.getCommentPaginator().getData(), pos);
        // The moment lists lower their count, as they raise it for a sent comment.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.card.event.MomentCommentCountChangeEvent(
                commentItemListener.detailActivity.getMoment().getMomentId(), false));
    }

    @Override
    public void onFailure(HttpFailedReason reason, Throwable error) {

    }
}
