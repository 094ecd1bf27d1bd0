/*
 * Two radio groups let the user pick a gender and an orientation, each one of any, male, female or
 * CDTS, and the view keeps the picks in the gender and orientation fields. A tap flows through
 * genderListener or orientationListener, which map the checked button id to a UserGender and then
 * hand both current values to the registered changedListener. The groups get those listeners only
 * after setListenersEnabled(true). Values preset with checkGender and checkOrientation before that
 * call reach the fields but not the callback. setSelf swaps the title texts and hides the any
 * buttons.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.UserGender;

/**
 * 用户社交性别取向选择器
 */
public class UserGenderOrientationSelector2 extends LinearLayout {

    public RadioGroup genderGroup;

    public RadioGroup orientationGroup;

    public UserGenderOrientationSelector.OnUserGenderOrientationChangedListener changedListener;

    public View rootView;

    /**
     * Stays null until checkGender runs or a gender button is checked while genderListener is
     * attached, so the callback can report null for the side not yet chosen.
     */
    public UserGender gender;

    public UserGender orientation;

    public final RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id matching none of the four buttons, such as the -1 a cleared group reports,
            // leaves gender at its previous value, yet the callback below still fires.
            if(checkedId == R.id.check_gender_any){
                gender = UserGender.ALL;
            }else if(checkedId == R.id.check_gender_male){
                gender = UserGender.MALE;
            }else if(checkedId == R.id.check_gender_female){
                gender = UserGender.FEMALE;
            }else if(checkedId == R.id.check_gender_cdts){
                gender = UserGender.CDTS;
            }

            // Both values are always sent together, so a receiver sees the unchanged orientation
            // alongside the new gender.
            if(changedListener != null){
                changedListener.onUserGenderOrientationChanged(gender, orientation);
            }
        }
    };

    public final RadioGroup.OnCheckedChangeListener orientationListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Same id-to-value mapping as the gender side, matched against the orientation button
            // ids.
            if(checkedId == R.id.check_orientation_any){
                orientation = UserGender.ALL;
            }else if(checkedId == R.id.check_orientation_male){
                orientation = UserGender.MALE;
            }else if(checkedId == R.id.check_orientation_female){
                orientation = UserGender.FEMALE;
            }else if(checkedId == R.id.check_orientation_cdts){
                orientation = UserGender.CDTS;
            }

            if(changedListener != null){
                changedListener.onUserGenderOrientationChanged(gender, orientation);
            }
        }
    };

    /**
     * Only the two-argument constructor exists, the form used when the view is inflated from XML;
     * listeners stay detached until setListenersEnabled(true).
     */
    public UserGenderOrientationSelector2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout to the selector and returns the selector
        // itself, so rootView and this refer to the same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_gender_orientation_selector_2, this);
        genderGroup = rootView.findViewById(R.id.gender_group);
        orientationGroup = rootView.findViewById(R.id.orientation_group);

        // setSelected changes the views' selected drawable state, not the RadioGroup's checked
        // state, so no check event fires and gender and orientation stay null.
        findViewById(R.id.check_gender_cdts).setSelected(true);
        findViewById(R.id.check_orientation_cdts).setSelected(true);
    }

    /**
     * Attaching or removing the listeners and enabling or disabling every child button go
     * together, so a disabled selector neither reacts nor reports; the title views are left alone,
     * unlike setEnabled. Returns this for chaining.
     */
    public UserGenderOrientationSelector2 setListenersEnabled(boolean enabled){
        if(enabled){
            genderGroup.setOnCheckedChangeListener(genderListener);
            orientationGroup.setOnCheckedChangeListener(orientationListener);
        }else {
            genderGroup.setOnCheckedChangeListener(null);
            orientationGroup.setOnCheckedChangeListener(null);
        }

        for(int i = 0, n = genderGroup.getChildCount(); i < n; i++){
            genderGroup.getChildAt(i).setEnabled(enabled);
        }

        for(int i = 0, n = orientationGroup.getChildCount(); i < n; i++){
            orientationGroup.getChildAt(i).setEnabled(enabled);
        }

        return this;
    }

    /**
     * Writes the field first so the value holds even when no listener is attached; a null argument
     * throws NullPointerException at the switch. If genderListener is attached and the checked
     * button changes, RadioGroup.check also fires it, which maps the id back to the same value and
     * notifies changedListener.
     */
    public UserGenderOrientationSelector2 checkGender(UserGender gender){
        this.gender = gender;
        switch (gender){
            case ALL:
                genderGroup.check(R.id.check_gender_any);
                break;
            case MALE:
                genderGroup.check(R.id.check_gender_male);
                break;
            case FEMALE:
                genderGroup.check(R.id.check_gender_female);
                break;
            case CDTS:
                genderGroup.check(R.id.check_gender_cdts);
                break;
            // Reached only by a UserGender constant not named above; such a value is stored as
            // given while the any button is checked.
            default:
                genderGroup.check(R.id.check_gender_any);
                break;
        }

        return this;
    }

    public UserGenderOrientationSelector2 checkOrientation(UserGender orientation){
        this.orientation = orientation;
        switch (orientation){
            case ALL:
                orientationGroup.check(R.id.check_orientation_any);
                break;
            case MALE:
                orientationGroup.check(R.id.check_orientation_male);
                break;
            case FEMALE:
                orientationGroup.check(R.id.check_orientation_female);
                break;
            case CDTS:
                orientationGroup.check(R.id.check_orientation_cdts);
                break;
            default:
                orientationGroup.check(R.id.check_orientation_any);
                break;
        }

        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        findViewById(R.id.select_orientation_title).setEnabled(enabled);
        findViewById(R.id.select_gender_title).setEnabled(enabled);

        for(int i = 0, n = genderGroup.getChildCount(); i < n; i++){
            genderGroup.getChildAt(i).setEnabled(enabled);
        }

        for(int i = 0, n = orientationGroup.getChildCount(); i < n; i++){
            orientationGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setOnUserGenderOrientationChangedListener(UserGenderOrientationSelector.OnUserGenderOrientationChangedListener changedListener){
        this.changedListener = changedListener;
    }

    /**
     * For one's own profile the any buttons are hidden, leaving male, female and CDTS; hiding does
     * not uncheck a button that is already checked.
     */
    public void setSelf(boolean isSelf){
        rootView.findViewById(R.id.check_gender_any).setVisibility(isSelf ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.check_orientation_any).setVisibility(isSelf ? View.GONE : View.VISIBLE);

        ((AppCompatTextView)rootView.findViewById(R.id.select_gender_title)).setText(isSelf ? R.string.select_gender_title_self : R.string.select_gender_title);
        ((AppCompatTextView)rootView.findViewById(R.id.select_orientation_title)).setText(isSelf ? R.string.select_orientation_title_self : R.string.select_orientation_title);
    }

}
