/*
 * Builds the health training home screen: a title bar, a training count fetched from the API, and
 * a type selector that opens HealthTrainingActivity. The training guide popup appears 400 ms after
 * the view is built and again whenever the "how" button is tapped. guidePopup holds the popup that
 * is currently showing, so a new one always replaces the old one rather than stacking. A failed
 * count request leaves the count text unchanged.
 */
package app.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.HealthTrainingActivity;
import com.britenix.ekou.common.response.TrainingCountBean;
import com.britenix.ekou.common.widget.TrainingGuidePopWindow;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.TrainingTypeSelector;

import app.callback3.DataCallback;
import app.data.api.ApiClient;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

public class HealthTrainingFragment extends SimpleImmersionFragment {

    public TitleBar titleBar;
    public TextView countView;
    /**
     * Null whenever no guide is showing. The dismiss listener clears it, and showGuidePopup
     * replaces it.
     */
    @Nullable
    public TrainingGuidePopWindow guidePopup;

    public final DataCallback<TrainingCountBean> trainingCountCallback = new DataCallback<TrainingCountBean>() {
        @Override
        public void onSuccess(TrainingCountBean bean) {
            // The count is shown as plain decimal text, for example 12 becomes "12".
            countView.setText(String.valueOf(bean.getCount()));
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
        }
    };

    private void onHowClicked(View view) {
        showGuidePopup();
    }

    @Override
    public void initImmersionBar() {
        // Uses titleBar, which onCreateView assigns, to offset the title below a transparent
        // status bar with light status and navigation icons.
        ImmersionBar
                .with(this)
                .titleBar(titleBar)
                .statusBarDarkFont(false, 0)
                .navigationBarDarkIcon(false, 0)
                .statusBarColor(R.color.transparent)
                .init();
    }

    public final void loadTrainingCount(Context context) {
        // The wrapper gets the fragment's lifecycle along with the callback, and the subscription
        // starts the request at once.
        ProgressSubscriberWrapper<TrainingCountBean> wrapper = new ProgressSubscriberWrapper<>(context, false, trainingCountCallback, getLifecycle());
        ApiClient.getInstance().getTrainingCount().subscribe(wrapper);
    }

    public final void showGuidePopup() {
        // An open guide is dismissed first, so repeated taps or the delayed call never leave two
        // popups on screen.
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }

        FragmentActivity activity = getActivity();
        // Without a live activity there is no window to attach to, so nothing is shown and
        // guidePopup stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        guidePopup = new TrainingGuidePopWindow(activity, TrainingGuidePopWindow.TrainingGuideType.ALL);
        // The popup is centered on the activity's decor view.
        guidePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also runs when showGuidePopup dismisses an old popup, which has already been set
                // to null there, so the extra reset changes nothing.
                guidePopup = null;
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View root = View.inflate(getContext(), R.layout.health_fragment, null);
        titleBar = root.findViewById(R.id.title_bar);
        countView = root.findViewById(R.id.count);
        root.findViewById(R.id.btn_how).setOnClickListener(v -> onHowClicked(v));
        TrainingTypeSelector typeSelector = root.findViewById(R.id.type_selector);
        typeSelector.setOnTrainingTypeSelected(new TrainingTypeSelector.OnTrainingTypeSelectedListener() {
            @Override
            public void onTrainingTypeSelected(TrainingTypeSelector.TrainingType type, String model) {
                Intent intent = new Intent(getContext(), HealthTrainingActivity.class);
                // Both the selected type and the toy model string from the selector travel to the
                // training screen as extras.
                intent.putExtra("extra.training.type", type);
                intent.putExtra("extra.training.model", model);

                startActivity(intent);
            }
        });

        loadTrainingCount(getContext());

        // show the training guide shortly after the view is built
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is not cancelled with the view. If the fragment has lost its
                // activity by then, showGuidePopup returns early.
                showGuidePopup();
            }
        }, 400L);

        return root;
    }
}
