/*
 * Bottom-animated filter popup that collects a visibility type, a gender and orientation pair, and
 * a set of love types. On confirm it hands them to the listener as one MomentVisibleFilter. The
 * initial filter seeds the fields and selectors, and the gender selector's callback and the radio
 * group keep the fields current. Choosing the self type disables both selectors, and the love-type
 * selector's enabled state also follows the chosen gender and orientation. Close only dismisses
 * and reports nothing.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.MomentVisibleFilter;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.MomentVisibleType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.view.LoveTypeSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector2;

import java.util.List;

public class MomentVisibleFilterPopup extends BasePopup {
    public final MomentVisibleFilterListener listener;

    public RadioButton selfRadio;
    public RadioButton squareRadio;
    public RadioButton fansRadio;
    public UserGenderOrientationSelector2 genderSelector;
    public LoveTypeSelector loveTypeSelector;

    /**
     * Working copies that onConfirmClick packs into the result. They change as the user interacts,
     * not only on confirm.
     */
    public MomentVisibleType visibleType;
    public UserGender gender;
    public UserGender orientation;

    public MomentVisibleFilterPopup(Context context, MomentVisibleFilter initial, MomentVisibleFilterListener listener) {
        super(context);
        this.listener = listener;
        initView(context, initial);
        setAnimationStyle(R.style.pop_bot_style);
    }

    public final void initView(Context context, MomentVisibleFilter initial) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_momnet_visit_filter, null);
        setContentView(contentView);

        genderSelector = contentView.findViewById(R.id.gender_orientation_selector);
        loveTypeSelector = contentView.findViewById(R.id.love_type_selector);
        // Starts as square. The selectVisibleType call at the end checks the initial type's radio
        // button, and the change listener registered just before it then updates this field.
        visibleType = MomentVisibleType.TYPE_SQUARE;
        RadioGroup visibleTypeGroup = contentView.findViewById(R.id.visible_type_group);
        fansRadio = contentView.findViewById(R.id.moment_visible_type_fans);
        squareRadio = contentView.findViewById(R.id.moment_visible_type_square);
        selfRadio = contentView.findViewById(R.id.moment_visible_type_self);

        loveTypeSelector.setItemClickListeners(true);
        gender = initial.getGender();
        orientation = initial.getOrientation();
        genderSelector.setListenersEnabled(true);
        genderSelector.checkGender(this.gender);
        genderSelector.checkOrientation(this.orientation);
        genderSelector.setOnUserGenderOrientationChangedListener(this::onGenderOrientationChanged);

        // Uses the seeded gender and orientation, so the love-type choices start out consistent
        // with them.
        loveTypeSelector.updateEnabledState(this.gender, this.orientation);
        if (MomentVisibleType.TYPE_SQUARE.equals(visibleType)) {
            loveTypeSelector.setLoveTypes(initial.getLoveTypeSet());
        }

        contentView.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirmClick);
        // Registered before selectVisibleType below, so checking the initial radio button runs
        // onVisibleTypeChecked and syncs visibleType.
        visibleTypeGroup.setOnCheckedChangeListener(this::onVisibleTypeChecked);

        selectVisibleType(initial.getType());
    }

    public final void selectVisibleType(MomentVisibleType type) {
        // A null type throws here, as any switch on a null enum does.
        switch (type) {
            case TYPE_FANS:
                fansRadio.setChecked(true);
                break;
            case TYPE_SELF:
                selfRadio.setChecked(true);
                break;
            case TYPE_SQUARE:
                squareRadio.setChecked(true);
                break;
        }
        // Self visibility turns both selectors off; for example, TYPE_FANS or TYPE_SQUARE leaves
        // them enabled.
        setSelectorsEnabled(!MomentVisibleType.TYPE_SELF.equals(type));
    }

    public final void setSelectorsEnabled(boolean enabled) {
        genderSelector.setEnabled(enabled);
        loveTypeSelector.setEnabled(enabled);
    }

    private void onGenderOrientationChanged(UserGender gender, UserGender orientation) {
        this.gender = gender;
        this.orientation = orientation;
        loveTypeSelector.updateEnabledState(gender, orientation);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        List<LoveType> loveTypeSet = loveTypeSelector.getLoveTypeSet();
        // 如果没有任何选中的类型，则默认为全选。
        if (loveTypeSet.size() == 0) {
            loveTypeSet.add(LoveType.TYPE_ALL);
        }
        // Dismiss comes after the callback, so the base wrapper restores the window alpha once the
        // listener has returned.
        listener.onFilterConfirmed(new MomentVisibleFilter(visibleType, gender, orientation, loveTypeSet));
        dismiss();
    }

    private void onVisibleTypeChecked(RadioGroup group, int id) {
        if (id == R.id.moment_visible_type_fans) {
            visibleType = MomentVisibleType.TYPE_FANS;
        } else if (id == R.id.moment_visible_type_square) {
            visibleType = MomentVisibleType.TYPE_SQUARE;
        } else if (id == R.id.moment_visible_type_self) {
            visibleType = MomentVisibleType.TYPE_SELF;
        }
        // Same enabling rule as selectVisibleType, applied after each user change.
        setSelectorsEnabled(!MomentVisibleType.TYPE_SELF.equals(visibleType));
    }

    public interface MomentVisibleFilterListener {
        void onFilterConfirmed(MomentVisibleFilter filter);
    }
}
