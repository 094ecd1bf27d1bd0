/*
 * Lets the user edit the filter for their own finding: an on/off switch, a toy option, gender and
 * orientation, and love types. initView fills the controls from the filter passed in and attaches
 * the listeners, which write choices into the fields of the popup. Confirm builds a new
 * MyFindingUserFilter from those fields, passes it to the listener and dismisses the popup.
 * Turning the switch enables or disables the controls and resets the love types to the original
 * filter.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.MyFindingUserFilter;
import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.view.LoveTypeSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector2;

import java.util.List;

public class MyFindingFilterPopup extends BasePopup {

    public interface MyFindingFilterListener {
        void onFilterConfirmed(MyFindingUserFilter filter);
    }

    public final Context hostContext;
    public final MyFindingFilterListener listener;
    public RadioButton ignoreToyRadio, hasToyRadio, noToyRadio;
    public HaveToyOption toyOption;
    public LoveTypeSelector loveTypeSelector;
    public UserGenderOrientationSelector2 genderOrientationSelector;
    public UserGender gender;
    public UserGender orientation;
    public SwitchCompat filterSwitch;
    public final MyFindingUserFilter filter;
    public TextView toyGroupTitle;

    /**
     * The passed filter is kept unchanged and serves as the reset source for love types;
     * confirming never writes into it.
     */
    public MyFindingFilterPopup(Context context, MyFindingFilterListener listener, MyFindingUserFilter filter) {
        super(context);
        this.hostContext = context;
        this.listener = listener;
        this.filter = filter;
        initView();
    }

    /**
     * Maps the checked radio id to a toy option; any id other than has-toy or no-toy falls back to
     * ALL.
     */
    public final RadioGroup.OnCheckedChangeListener toyGroupListener = (radioGroup, id) -> {
        if (id == R.id.radio_has_toy) {
            toyOption = HaveToyOption.YES;
        } else if (id == R.id.radio_no_toy) {
            toyOption = HaveToyOption.NO;
        } else {
            toyOption = HaveToyOption.ALL;
        }
    };

    /**
     * When the switch turns on, the love-type enabled state is recomputed after
     * setControlsEnabled, because setControlsEnabled re-enables the whole selector.
     */
    public final CompoundButton.OnCheckedChangeListener switchListener = (compoundButton, enabled) -> {
        setControlsEnabled(enabled);
        if (enabled) {
            loveTypeSelector.updateEnabledState(gender, orientation);
        }
    };

    public final UserGenderOrientationSelector.OnUserGenderOrientationChangedListener genderOrientationListener =
            (newGender, newOrientation) -> {
                orientation = newOrientation;
                gender = newGender;
                loveTypeSelector.updateEnabledState(gender, orientation);
            };

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.my_finding_filter_compose, null);
        setContentView(contentView);
        toyGroupTitle = contentView.findViewById(R.id.has_toy_group_title);
        ignoreToyRadio = contentView.findViewById(R.id.radio_ignore_toy);
        hasToyRadio = contentView.findViewById(R.id.radio_has_toy);
        noToyRadio = contentView.findViewById(R.id.radio_no_toy);
        RadioGroup toyGroup = contentView.findViewById(R.id.toy_radio_group);
        toyGroup.setOnCheckedChangeListener(toyGroupListener);
        filterSwitch = contentView.findViewById(R.id.my_finding_filter_switch);
        // The switch is set here, but its listener is attached only at the end of initView, so
        // this initial state does not call setControlsEnabled.
        filterSwitch.setChecked(filter.isEnabled());
        genderOrientationSelector = contentView.findViewById(R.id.gender_orientation_selector);
        genderOrientationSelector.setListenersEnabled(true);
        gender = filter.getGender();
        genderOrientationSelector.checkGender(gender);
        orientation = filter.getOrientation();
        genderOrientationSelector.checkOrientation(orientation);
        genderOrientationSelector.setOnUserGenderOrientationChangedListener(genderOrientationListener);
        loveTypeSelector = contentView.findViewById(R.id.love_props_selector);
        loveTypeSelector.setItemClickListeners(true);
        loveTypeSelector.updateEnabledState(gender, orientation);
        loveTypeSelector.setLoveTypes(filter.getLoveTypeSet());

        // Checking a radio here also fires toyGroupListener, which sets toyOption back to the same
        // value. A null option would throw in the switch, and NO or any other value checks the
        // no-toy radio.
        toyOption = filter.getHaveToyOption();
        switch (toyOption) {
            case ALL:
                ignoreToyRadio.setChecked(true);
                break;
            case YES:
                hasToyRadio.setChecked(true);
                break;
            default:
                noToyRadio.setChecked(true);
                break;
        }
        setAnimationStyle(R.style.pop_bot_style);
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirm);
        contentView.findViewById(R.id.close_btn).setOnClickListener(this::onClose);
        filterSwitch.setOnCheckedChangeListener(switchListener);
    }

    /**
     * Builds the filter from the current control state whether or not the switch is on; unlike
     * FindingStatusPopup, an empty love-type list is not rejected.
     */
    private void onConfirm(View v) {
        List<LoveType> loveTypes = loveTypeSelector.getLoveTypeSet();
        int loveTypesSize = loveTypes.size();
        MyFindingUserFilter filter = new MyFindingUserFilter();
        filter.setEnabled(filterSwitch.isChecked());
        filter.setHaveToyOption(toyOption);
        filter.setOrientation(orientation);
        filter.setGender(gender);
        filter.setLoveTypeSet(loveTypes);
        listener.onFilterConfirmed(filter);
        dismiss();
    }

    private void onClose(View v) {
        dismiss();
    }

    /**
     * Also reloads the love types from the original filter, so toggling the switch either way
     * discards love-type changes not yet confirmed.
     */
    public final void setControlsEnabled(boolean enabled) {
        toyGroupTitle.setEnabled(enabled);
        ignoreToyRadio.setEnabled(enabled);
        hasToyRadio.setEnabled(enabled);
        noToyRadio.setEnabled(enabled);
        loveTypeSelector.setEnabled(enabled);
        genderOrientationSelector.setEnabled(enabled);
        loveTypeSelector.setLoveTypes(filter.getLoveTypeSet());
    }
}
