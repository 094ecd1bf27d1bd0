/*
 * Offers delete and report actions for one comment on a moment, showing only the actions that
 * apply to the signed-in user. Visibility is decided once in initView from the current user id,
 * the comment's author and the moment's owner. A click forwards the comment to the listener and
 * closes the popup.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentCommentBean;

import app.card.AppRuntimeData;

public class CommentOperationPopup extends BasePopup
        implements View.OnClickListener {

    public final UserMomentBean moment;
    public final UserMomentCommentBean comment;
    public final CommentOperationListener listener;

    public interface CommentOperationListener {
        void onDelete(UserMomentCommentBean commentBean);
        void onAccuse(UserMomentCommentBean commentBean);
    }

    /**
     * The moment and the comment must be non-null and carry user ids, because initView
     * dereferences them straight away.
     */
    public CommentOperationPopup(Context context, CommentOperationListener listener, UserMomentBean moment, UserMomentCommentBean comment) {
        super(context);
        this.moment = moment;
        this.listener = listener;
        this.comment = comment;
        initView(context);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.moment_comment_opeartion_popup, null);
        setContentView(view);
        View deleteBtn = view.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        View accusationBtn = view.findViewById(R.id.accusation_btn);
        accusationBtn.setOnClickListener(this);
        View accusationBtnDivider = view.findViewById(R.id.accusation_btn_divider);

        String currentUserId = AppRuntimeData.getUserId();
        String commentUserId = comment.getUser().getUserId();

        // A user cannot report their own comment. Example: current user A, comment by A on B's
        // moment: delete is shown, report is hidden.
        boolean showAccuseButton = !commentUserId.equals(currentUserId);
        // Delete is allowed for the comment's author or the moment's owner. Example: current user
        // B, comment by A on B's moment: both buttons are shown.
        boolean showDeleteButton =
                commentUserId.equals(currentUserId) || moment.getUserId().equals(currentUserId);

        if (!showDeleteButton) {
            deleteBtn.setVisibility(View.GONE);
            // The divider sits between the two buttons, so it is hidden whenever either button is
            // hidden.
            accusationBtnDivider.setVisibility(View.GONE);
        }

        if (!showAccuseButton) {
            accusationBtn.setVisibility(View.GONE);
            accusationBtnDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_btn) {
            // 删除
            listener.onDelete(comment);
        } else if (id == R.id.accusation_btn) {
            // 举报
            listener.onAccuse(comment);
        }
        // Runs for any click routed here, even one whose id matches neither branch.
        dismiss();
    }
}
