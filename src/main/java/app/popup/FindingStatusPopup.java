/*
 * Collects a mood, a toy flag and a partner filter (love types, gender, orientation) before the
 * user starts finding. The constructor loads the saved filter from AppRuntimeData, and initView
 * then fills the mood buttons, toy radios and selectors from it. User input updates the fields of
 * the popup through one shared click listener and a gender/orientation callback. Publishing checks
 * that a mood and at least one love type are chosen, saves a fresh filter and hands the choices to
 * the listener.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.FindingCountDown;
import com.britenix.ekou.common.response.FindingUserFilter;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.ui.CustomHintOKDialog;
import com.britenix.ekou.view.LoveTypeSelector;
import com.britenix.ekou.view.MoodItemView;
import com.britenix.ekou.view.UserGenderOrientationSelector;

import app.ble.BleController;
import app.card.AppRuntimeData;

import java.util.List;
import java.util.Locale;

public class FindingStatusPopup extends BasePopup {

    public interface FindingStatusListener {
        void onFindingConfirmed(int mood, boolean hasToy, FindingUserFilter filter);
    }

    public final Context context;
    public final FindingCountDown countDown;
    public final FindingStatusListener listener;
    /**
     * Holds the mood view currently shown as selected, so the previous choice can be cleared when
     * another mood is tapped.
     */
    public MoodItemView selectedMoodView;
    public RadioButton hasToyRadio, noToyRadio;
    public LoveTypeSelector loveTypeSelector;
    /**
     * Starts as true but is overwritten in initView by the Bluetooth connection state, and later
     * by the radio buttons.
     */
    public boolean hasToy = true;
    public UserGender gender;
    public UserGender orientation;
    /**
     * This is the filter as it was loaded; edits go into gender, orientation and the love-type
     * selector, and a new filter object is built on publish.
     */
    public final FindingUserFilter filter;
    /**
     * -1 means no mood picked yet, and publishing is blocked while it stays at -1.
     */
    public int selectedMood = -1;

    public FindingStatusPopup(Context context, FindingCountDown countDown, FindingStatusListener listener) {
        super(context);
        this.context = context;
        this.countDown = countDown;
        this.listener = listener;
        // The filter must be read before initView, because initView uses gender, orientation and
        // the love-type set.
        filter = AppRuntimeData.getFindingUserFilter();
        gender = filter.getGender();
        orientation = filter.getOrientation();
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_finding_status_compose, null);
        setContentView(contentView);
        View publishButton = contentView.findViewById(R.id.publish_bottom);
        publishButton.setOnClickListener(clickListener);
        contentView.findViewById(R.id.dragger).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_0).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_1).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_2).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_3).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_4).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mood_5).setOnClickListener(clickListener);
        hasToyRadio = contentView.findViewById(R.id.radio_has_toy);
        noToyRadio = contentView.findViewById(R.id.radio_no_toy);
        hasToyRadio.setOnClickListener(clickListener);
        noToyRadio.setOnClickListener(clickListener);
        loveTypeSelector = contentView.findViewById(R.id.love_props_selector);
        loveTypeSelector.setItemClickListeners(true);
        // The enabled state is set from the loaded gender and orientation before the saved love
        // types are applied to the selector.
        loveTypeSelector.updateEnabledState(gender, orientation);
        loveTypeSelector.setLoveTypes(filter.getLoveTypeSet());
        UserGenderOrientationSelector selector = contentView.findViewById(R.id.gender_orientation_selector);
        selector.setSelectorEnabled(true);
        selector.setGender(gender);
        selector.setOrientation(orientation);
        selector.setOnUserGenderOrientationChangedListener(genderOrientationListener);
        TextView countDownTip = contentView.findViewById(R.id.countdown_tip);
        // With no countdown the tip is hidden; otherwise the save duration is rounded down to
        // whole minutes.
        if (countDown == null) {
            countDownTip.setVisibility(View.GONE);
        } else {
            String tip = context.getString(R.string.mood_send_duration_tip);
            long tipValue = countDown.getSaveDuration();
            long sendDuration = countDown.getSendDuration();
            String timeUnit = context.getString(R.string.minute_unit);
            String hourUnit = context.getString(R.string.hour_unit);
            // Save duration is in milliseconds; shown in hours when at least one hour, else in minutes.
            int totalMins = (int) (tipValue / 60 / 1000);
            // For example, 5,400,000 ms gives 90 minutes, so hours is 1 and the tip shows 1 with
            // the hour unit while the 30 leftover minutes are dropped; 2,700,000 ms gives 45
            // minutes, 0 hours, and shows 45 with the minute unit.
            int hours = totalMins / 60;
            int mins = totalMins % 60;
            String tipString = hours > 0 ? String.format(Locale.getDefault(), tip, hours, hourUnit)
                    : String.format(Locale.getDefault(), tip, mins, timeUnit);
            countDownTip.setText(tipString);
        }
        // The toy option defaults to whether the BLE controller reports a connected device.
        hasToy = BleController.getInstance().isConnected();
        if (hasToy) {
            hasToyRadio.setChecked(true);
        } else {
            noToyRadio.setChecked(true);
        }
        setAnimationStyle(R.style.pop_bot_style);
    }

    /**
     * Dispatches on the view id: the dragger dismisses the popup, the six mood views map to moods
     * 0 to 5, and the radios set hasToy.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dragger) {
                FindingStatusPopup.this.dismiss();
            } else if (id == R.id.mood_0) {
                selectMood(0, (MoodItemView) v);
            } else if (id == R.id.mood_1) {
                selectMood(1, (MoodItemView) v);
            } else if (id == R.id.mood_2) {
                selectMood(2, (MoodItemView) v);
            } else if (id == R.id.mood_3) {
                selectMood(3, (MoodItemView) v);
            } else if (id == R.id.mood_4) {
                selectMood(4, (MoodItemView) v);
            } else if (id == R.id.mood_5) {
                selectMood(5, (MoodItemView) v);
            } else if (id == R.id.publish_bottom) {
                // Failed checks show a hint dialog and return, which leaves the popup open with
                // its current choices intact.
                if (selectedMood == -1) {
                    CustomHintOKDialog hintOKDialog = new CustomHintOKDialog(context, context.getString(R.string.no_mood_select_tip));
                    hintOKDialog.show();
                    return;
                }
                List<LoveType> chooseLoveTypes = loveTypeSelector.getLoveTypeSet();
                if (chooseLoveTypes.size() == 0) {
                    CustomHintOKDialog hintOKDialog = new CustomHintOKDialog(context, context.getString(R.string.no_love_type_select_tip));
                    hintOKDialog.show();
                    return;
                }
                // Builds a new filter from the current selections, saves it before notifying the
                // listener, and leaves dismissing the popup to the listener.
                FindingUserFilter newfilter = new FindingUserFilter();
                newfilter.setLoveTypeSet(chooseLoveTypes);
                newfilter.setGender(gender);
                newfilter.setOrientation(orientation);
                AppRuntimeData.saveFindingUserFilter(newfilter);
                listener.onFindingConfirmed(selectedMood, hasToy, newfilter);
            } else if (id == R.id.radio_has_toy) {
                hasToyRadio.setChecked(true);
                hasToy = true;
            } else if (id == R.id.radio_no_toy) {
                noToyRadio.setChecked(true);
                hasToy = false;
            }
        }
    };

    /**
     * Keeps the love-type selector's enabled state in step with each gender or orientation change.
     */
    public final UserGenderOrientationSelector.OnUserGenderOrientationChangedListener genderOrientationListener =
            (newGender, newOrientation) -> {
                gender = newGender;
                orientation = newOrientation;
                loveTypeSelector.updateEnabledState(gender, orientation);
            };

    /**
     * Marks the tapped view as selected and clears the earlier view only when its mood id differs
     * from the new mood, so tapping the same mood twice keeps it selected.
     */
    public final void selectMood(int mood, MoodItemView moodView) {
        selectedMood = mood;
        moodView.setSelected(true);
        if (selectedMoodView != null && selectedMoodView.getMoodId() != mood) {
            selectedMoodView.setSelected(false);
        }
        if (selectedMoodView != moodView) {
            selectedMoodView = moodView;
        }
    }
}
