/*
 * Sends the comment delete request once the user confirms the dialog, taking the moment id from
 * the activity and the comment id from the menu listener.
 */
package com.britenix.ekou.activity;

import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintAllDialog;

import app.data.api.ApiClient;

public class DeleteConfirmListener implements CustomHintAllDialog.ConfirmListener {

    public final CommentMenuListener commentMenuListener;

    public DeleteConfirmListener(CommentMenuListener commentMenuListener) {
        this.commentMenuListener = commentMenuListener;
    }

    @Override
    public void onConfirm() {
        // The reply goes to the menu listener's DeleteCommentCallback, and the request is tied to
        // the activity's lifecycle.
        ProgressSubscriberWrapper wp = new ProgressSubscriberWrapper<>(commentMenuListener.context,
                true, commentMenuListener.deleteCallback,
                commentMenuListener.commentItemListener.detailActivity.getLifecycle());

        ApiClient.getInstance().deleteMomentComment(
                commentMenuListener.commentItemListener.detailActivity.getMoment().getMomentId(),
                commentMenuListener.comment.getCommentId()).subscribe(wp);
    }

    @Override
    public void onCancel() {

    }
}
