/*
 * Bottom-animated result popup whose title, frame background and confirm button style depend on
 * whether the guide type is FRONT. Close and confirm both only dismiss it, and no result is
 * reported back. Outside touches are switched on, unlike in the base class.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.widget.TrainingGuidePopWindow;

public class TrainingResultPopup extends BasePopup implements View.OnClickListener {
    public final FragmentActivity activity;

    public TrainingResultPopup(FragmentActivity activity, TrainingGuidePopWindow.TrainingGuideType trainingGuideType) {
        super(activity);
        this.activity = activity;
        this.setOutsideTouchable(true);
        initView(trainingGuideType);
    }

    public final void initView(TrainingGuidePopWindow.TrainingGuideType trainingGuideType) {
        View rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_traning_result, null);
        setContentView(rootView);
        // setResultContent also wires btn_close, so the next line sets the same handler again
        // without changing behaviour.
        setResultContent(trainingGuideType, rootView);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);
        setAnimationStyle(R.style.pop_bot_style);
    }

    /**
     * Looks views up in the passed view rather than the popup's content, so it can style any
     * inflated root of this layout.
     */
    public final void setResultContent(TrainingGuidePopWindow.TrainingGuideType trainingGuideType, View contentView) {
        TextView titleView = contentView.findViewById(R.id.result_title);
        View container = contentView.findViewById(R.id.frame);
        TextView confirmView = contentView.findViewById(R.id.btn_confirm);

        // Any value other than FRONT, including null, gets the back styling.
        if (trainingGuideType == TrainingGuidePopWindow.TrainingGuideType.FRONT) {
            titleView.setText(R.string.training_type_front);
            container.setBackgroundResource(R.mipmap.bg_training_front_result);
            confirmView.setBackgroundResource(R.drawable.shape_training_front_gradient_bg_50);
        } else {
            titleView.setText(R.string.training_type_back);
            container.setBackgroundResource(R.mipmap.bg_training_back_result);
            confirmView.setBackgroundResource(R.drawable.shape_training_back_gradient_bg_50);
        }

        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click source ends up here, so both buttons behave the same.
        this.dismiss();
    }
}
