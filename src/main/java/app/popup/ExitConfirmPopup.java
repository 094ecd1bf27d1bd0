/*
 * Confirmation popup with cancel and confirm buttons whose backgrounds follow the isFront flag.
 * Both buttons dismiss the popup, but only cancel also reports to the listener, which may be null.
 * Outside touches are switched on, unlike in the base class.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldatro.holyhot.R;

import app.ui.AppHelper;

public class ExitConfirmPopup extends BasePopup implements View.OnClickListener {
    public final FragmentActivity activity;
    public final ExitConfirmListener listener;

    public ExitConfirmPopup(FragmentActivity activity, boolean isFront, ExitConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.setOutsideTouchable(true);
        initView(isFront);
    }

    public final void initView(boolean isFront) {
        View rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_training_exit_confirm, null);
        setContentView(rootView);

        TextView cancelBtn = rootView.findViewById(R.id.btn_cancel);
        // isFront picks between the front and back drawable sets, and the same flag drives the
        // gradient applied to the cancel label's text.
        cancelBtn.setBackgroundResource(isFront ? R.drawable.shape_training_exit_confirm_front : R.drawable.shape_training_exit_confirm_back);
        AppHelper.applyGradientText(cancelBtn, isFront);

        TextView confirmBtn = rootView.findViewById(R.id.btn_confirm);
        confirmBtn.setBackgroundResource(isFront ? R.drawable.shape_training_front_gradient_bg_50 : R.drawable.shape_training_back_gradient_bg_50);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Confirm skips straight to the dismiss below without any callback. Cancel notifies first,
        // then dismisses.
        if (view.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancelled();
            }
        }
        this.dismiss();
    }

    /**
     * Only the cancel button reaches this interface; confirming is never reported through it.
     */
    public interface ExitConfirmListener {
        void onCancelled();
    }
}
