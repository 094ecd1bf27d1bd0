/*
 * Shows a bottom-sheet filter where the user picks love types, then hands gender, orientation and
 * love types back through OnFilterConfirmListener. Gender and orientation come from the caller and
 * are kept in public fields. The gender/orientation selector is filled with them but hidden, with
 * its listeners off, so within this class those fields change only if outside code assigns them.
 * Confirm checks all three values and calls the listener only when every one is present.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.view.LoveTypeSelector;
import com.britenix.ekou.view.UserGenderOrientationSelector2;

import app.util.ToastUtils;

import java.util.List;

public class GenderLoveFilterPopup extends BasePopup {
    public UserGender selectedGender;
    public UserGender selectedOrientation;

    public GenderLoveFilterPopup(Context context, boolean isSelf, UserGender selectedGender,
                                 UserGender selectedOrientation, List<LoveType> selectedLoveTypes,
                                 final OnFilterConfirmListener listener) {
        super(context);
        this.selectedGender = selectedGender;
        this.selectedOrientation = selectedOrientation;
        setAnimationStyle(R.style.pop_bot_style);
        initView(context, isSelf, selectedGender, selectedOrientation, selectedLoveTypes, listener);
    }

    public final void initView(Context context, boolean isSelf, UserGender selectedGender,
                               UserGender selectedOrientation, List<LoveType> selectedLoveTypes,
                               final OnFilterConfirmListener listener) {
        View popupView = View.inflate(context, R.layout.select_love_props_popup, null);
        setContentView(popupView);

        final LoveTypeSelector loveTypeSelector = popupView.findViewById(R.id.love_type_selector);
        loveTypeSelector.updateEnabledState(selectedGender, selectedOrientation);
        loveTypeSelector.setItemClickListeners(true);
        loveTypeSelector.setLoveTypes(selectedLoveTypes);
        loveTypeSelector.setSelf(isSelf);

        final UserGenderOrientationSelector2 genderOrientationSelector = popupView.findViewById(R.id.gender_orientation_selector);
        genderOrientationSelector.setSelf(isSelf);
        genderOrientationSelector.setListenersEnabled(false);
        genderOrientationSelector.checkGender(selectedGender);
        genderOrientationSelector.checkOrientation(selectedOrientation);
        // Hidden and with listeners disabled, this selector only mirrors the passed values;
        // nothing the user does here can change selectedGender or selectedOrientation.
        genderOrientationSelector.setVisibility(View.GONE);


        popupView.findViewById(R.id.close_btn).setOnClickListener(view -> onCloseClicked(view));
        popupView.findViewById(R.id.confirm_btn).setOnClickListener(view -> onConfirmClicked(loveTypeSelector, listener, view));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onConfirmClicked(LoveTypeSelector loveTypeSelector, OnFilterConfirmListener listener, View v) {
        // Checks run gender, then orientation, then love types. The first missing value shows its
        // own toast and keeps the popup open so the user can correct it.
        if (selectedGender == null) {
            ToastUtils.showToastRes(R.string.empty_user_gender_tip);
            return;
        }
        if (selectedOrientation == null) {
            ToastUtils.showToastRes(R.string.empty_user_orientation_tip);
            return;
        }
        List<LoveType> loveTypes = loveTypeSelector.getLoveTypeSet();
        // An empty selection is rejected, so the listener is only ever called with at least one
        // love type.
        if (loveTypes.size() == 0) {
            ToastUtils.showToastRes(R.string.empty_user_love_type_tip);
            return;
        }

        // Dismissal happens only on this successful path, after the listener returns.
        listener.onConfirm(selectedGender, selectedOrientation, loveTypes);
        dismiss();
    }

    public interface OnFilterConfirmListener {
        void onConfirm(UserGender selectedGender, UserGender selectedOrientation, List<LoveType> loveTypeList);
    }
}
