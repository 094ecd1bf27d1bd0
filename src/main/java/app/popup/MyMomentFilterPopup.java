/*
 * Lets the user edit their moment filter: an on/off switch, a gender and orientation choice, and a
 * set of love types. The passed-in filter seeds the controls and the working gender and
 * orientation fields. The selector listener keeps those fields current and recomputes which love
 * types are enabled. Confirm builds a new filter from the switch, the working fields and the
 * selected love types and passes it to the callback; the constructor's filter is not written to
 * here. Close discards the edits.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.MyMomentFilter;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.view.LoveTypeSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector2;

import java.util.List;

public class MyMomentFilterPopup extends BasePopup {

    public final MyMomentFilter filter;
    public final Context context;
    public final FilterConfirmListener callback;
    public LoveTypeSelector loveTypeSelector;
    public SwitchCompat filterSwitch;
    public UserGenderOrientationSelector2 genderOrientationSelector;
    /**
     * Working copy of the choice: updated by genderOrientationListener and read on confirm.
     */
    public UserGender gender;
    public UserGender orientation;

    public interface FilterConfirmListener {
        void onFilterConfirmed(MyMomentFilter filter);
    }

    public MyMomentFilterPopup(
            Context context,
            FilterConfirmListener listener,
            MyMomentFilter filter) {
        super(context);
        this.context = context;
        this.callback = listener;
        this.filter = filter;
        // Copied before initView, which uses them to check the selector and set which love types
        // are enabled.
        this.gender = filter.getGender();
        this.orientation = filter.getOrientation();
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_moment_filter_compose, null);
        setContentView(view);

        filterSwitch = view.findViewById(R.id.my_finding_filter_switch);
        filterSwitch.setChecked(filter.isEnabled());

        genderOrientationSelector = view.findViewById(
                R.id.gender_orientation_selector);
        genderOrientationSelector.setListenersEnabled(true);
        // These initial checks run before this popup's listener is attached below, so seeding them
        // does not reach genderOrientationListener.
        genderOrientationSelector.checkGender(gender);
        genderOrientationSelector.checkOrientation(orientation);
        genderOrientationSelector.setOnUserGenderOrientationChangedListener(
                genderOrientationListener);

        loveTypeSelector = view.findViewById(R.id.love_props_selector);
        loveTypeSelector.setItemClickListeners(true);
        // Enabled state is derived from the seeded gender and orientation before the filter's love
        // types are applied.
        loveTypeSelector.updateEnabledState(gender, orientation);
        loveTypeSelector.setLoveTypes(filter.getLoveTypeSet());

        setAnimationStyle(R.style.pop_bot_style);

        View confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this::onConfirmClick);
        View closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this::onCloseClick);
        // Attached last, so the setChecked during setup does not trigger setSelectorsEnabled.
        filterSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Reads the live controls and working fields; the local filter shadows the field of the same
     * name.
     */
    private void onConfirmClick(View view) {
        List<LoveType> loveTypes = loveTypeSelector.getLoveTypeSet();
        MyMomentFilter filter = new MyMomentFilter();
        filter.setEnabled(filterSwitch.isChecked());
        filter.setOrientation(orientation);
        filter.setGender(gender);
        filter.setLoveTypeSet(loveTypes);
        callback.onFilterConfirmed(filter);
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Toggling the switch enables or disables both selectors; when the switch turns on, it also
     * recomputes which love types are enabled for the current choice.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setSelectorsEnabled(isChecked);
            if (isChecked) {
                loveTypeSelector.updateEnabledState(gender, orientation);
            }
        }
    };

    /**
     * Stores the new pair into the outer fields, qualified because the parameters share their
     * names, and refreshes love-type availability.
     */
    public final UserGenderOrientationSelector.OnUserGenderOrientationChangedListener genderOrientationListener =
            new UserGenderOrientationSelector.OnUserGenderOrientationChangedListener() {
        @Override
        public void onUserGenderOrientationChanged(UserGender gender, UserGender orientation) {
            MyMomentFilterPopup.this.orientation = orientation;
            MyMomentFilterPopup.this.gender = gender;
            loveTypeSelector.updateEnabledState(gender, orientation);
        }
    };

    /**
     * Besides enabling or disabling both selectors, it reapplies the love types from the filter
     * passed to the constructor, replacing whatever the selector held.
     */
    public final void setSelectorsEnabled(boolean enabled) {
        loveTypeSelector.setEnabled(enabled);
        genderOrientationSelector.setEnabled(enabled);

        loveTypeSelector.setLoveTypes(filter.getLoveTypeSet());
    }
}
