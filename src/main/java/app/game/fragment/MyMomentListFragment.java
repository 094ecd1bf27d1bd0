/*
 * Lists moments through a stored filter that the user edits in a bottom popup. bindToggle must run
 * before onResume, because it loads the stored filter and wires the checked toggle that opens the
 * popup, and onResume clicks that toggle while nothing is stored. Confirming the popup saves the
 * new filter, reloads the list and updates the toggle. Each page fetch reads the filter back from
 * the runtime store.
 */
package app.game.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.popup.MyMomentFilterPopup;
import app.util.ClickRateLimiter;

import com.britenix.ekou.common.response.MyMomentFilter;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

public class MyMomentListFragment extends MomentListFragment {

    public Context context;
    public MyMomentFilter filter;
    public CheckedTextView filterToggle;

    /**
     * The popup calls this with the filter the user confirmed.
     */
    public final MyMomentFilterPopup.FilterConfirmListener filterListener = filter -> {
        applyFilter(filter);
    };

    public MyMomentListFragment(ImageWatcher imageWatcher) {
        super(imageWatcher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Open the filter popup while no filter has been stored yet
        if (!AppRuntimeData.hasMyMomentFilter()) {
            // Needs bindToggle to have set filterToggle first, or this click has no view to act
            // on.
            filterToggle.performClick();
        }
    }

    public void bindToggle(CheckedTextView ct) {
        this.filter = AppRuntimeData.getMyMomentFilter();
        this.filterToggle = ct;

        // The checked state mirrors whether the filter is enabled.
        filterToggle.setChecked(filter.isEnabled());
        filterToggle.setOnClickListener(this::showFilterDialog);
    }

    private void applyFilter(MyMomentFilter filter) {
        this.filter = filter;
        // Saved before the refresh because fetchMoments reads the stored filter, not this field;
        // in the other order the reload would still use the old filter.
        AppRuntimeData.saveMyMomentFilter(filter);
        listView.refresh();
        filterToggle.setChecked(filter.isEnabled());
    }

    private void showFilterDialog(View v) {
        // Returns without a popup when the limiter flags this view id as a repeat click.
        if (ClickRateLimiter.isRepeatClick(v.getId())) {
            return;
        }

        // The popup starts from the current filter and is shown at the bottom of this fragment's
        // root view, which must already exist.
        new MyMomentFilterPopup(context, filterListener, filter)
                .showAtLocation(getView(), Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void fetchMoments(int page, int pageSize, ProgressSubscriberWrapper<Page<UserMomentBean>> subscriberWrapper) {
        MyMomentFilter f = AppRuntimeData.getMyMomentFilter();
        ApiClient.getInstance().getUserMomentsByFilter(f.getGender(), f.getOrientation(), f.getLoveTypeSet(), page, pageSize).subscribe(subscriberWrapper);
    }
}
