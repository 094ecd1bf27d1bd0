/*
 * Reacts to the two choices in a comment's popup menu: reporting and deleting. Reporting opens an
 * accusation popup centred on the activity window and passes the chosen reason to the activity's
 * reportComment. Deleting only shows a confirm dialog; its DeleteConfirmListener reads this
 * object's fields to send the request and route the reply.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.view.Gravity;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserMomentCommentBean;

import app.callback3.DataCallback;
import app.popup.AccusationPopup;
import app.popup.CommentOperationPopup;
import app.screen.ScreenHelper;

public class CommentMenuListener implements CommentOperationPopup.CommentOperationListener {

    public final CommentItemListener commentItemListener;
    public final Context context;
    /**
     * Passed on to the delete request so that a successful reply updates the list;
     * CommentItemListener sets it to a DeleteCommentCallback.
     */
    public final DataCallback deleteCallback;
    public final UserMomentCommentBean comment;

    public CommentMenuListener(CommentItemListener commentItemListener, Context context,
                               DataCallback deleteCallback, UserMomentCommentBean comment) {
        this.commentItemListener = commentItemListener;
        this.context = context;
        this.deleteCallback = deleteCallback;
        this.comment = comment;
    }

    @Override
    public void onAccuse(UserMomentCommentBean bean) {
        // Reports the comment captured at construction, not the bean argument; of the lambda's
        // values only the reason is used.
        AccusationPopup popup = new AccusationPopup(commentItemListener.detailActivity,
                comment.getMomentId(), null, null, (text, path, refer, reason) -> {
            commentItemListener.detailActivity.reportComment(comment, reason);
        });
        popup.showAtLocation(commentItemListener.detailActivity.getWindow().getDecorView(),
                Gravity.CENTER, -1, -1);
    }

    @Override
    public void onDelete(UserMomentCommentBean bean) {
        // Nothing is sent here; the request waits for the dialog's confirm button.
        ScreenHelper.showConfirmDialog("",
                commentItemListener.detailActivity.getString(R.string.confirm_delete_comment),
                new DeleteConfirmListener(this));
    }
}
