/*
 * Provides two pickers, for gender and orientation, that share one option list. Labels and integer
 * values come from two parallel resource arrays. A click opens AppHelper's gender picker; the
 * picked position maps to a value through genderValueArray and then to a UserGender through
 * toGender. The shown label is found again by value in genderArray. After each pick the listener
 * receives both current values, and clicks are wired only by setSelectorEnabled(true).
 */
package com.britenix.ekou.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.UserGender;

import app.ui.AppHelper;
import app.util.LogUtil;

public class UserGenderOrientationSelector extends LinearLayout implements View.OnClickListener {
    public OnUserGenderOrientationChangedListener listener;

    public View container;
    public TextView genderText;
    public TextView orientationText;
    /**
     * Parallel with genderValueArray: label i belongs to value i. The refresh loops index
     * genderArray with genderValueArray's length, so the two arrays must be the same length.
     */
    public String[] genderArray;
    public int[] genderValueArray;

    public View genderRoot;
    public View orientationRoot;

    /**
     * Refresh methods call getValue on these, so they must be set to a non-null value before
     * refreshing, and before a picker opens with them.
     */
    public UserGender gender;
    public UserGender orientation;
    /**
     * Held as fields so the same listener instance is passed each time a picker opens.
     */
    public final OnOptionPickedListener genderPickedListener = this::onGenderPicked;
    public final OnOptionPickedListener orientationPickedListener = this::onOrientationPicked;

    public UserGenderOrientationSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        genderArray = context.getResources().getStringArray(R.array.user_gender_array);
        genderValueArray = context.getResources().getIntArray(R.array.user_gender_value_array);

        initViews(context, attrs);
    }

    private void onGenderPicked(int position, Object item) {
        if (genderValueArray == null) return;
        // position is used as an index into genderValueArray, so the picker's options must follow
        // the resource array order. For example, position 1 becomes genderValueArray[1], then a
        // UserGender, then the genderArray label with the same value. The listener must be set
        // before a pick.
        setGenderValue(genderValueArray[position]);
        listener.onUserGenderOrientationChanged(gender, orientation);
    }

    private void onOrientationPicked(int position, Object item) {
        if (genderValueArray == null) return;
        setOrientationValue(genderValueArray[position]);
        listener.onUserGenderOrientationChanged(gender, orientation);
    }

    /**
     * An unrecognised value is logged and becomes UserGender.ALL rather than null, so the refresh
     * methods always get a value.
     */
    public final UserGender toGender(int genderValue) {
        UserGender gender = UserGender.fromValue(genderValue);
        if (gender == null) {
            LogUtil.logError("UserGenderOrientationSelector", "无法识别性别常量:" + genderValue);
            return UserGender.ALL;
        }
        return gender;
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this view itself, so
        // container is the selector.
        container = LayoutInflater.from(context).inflate(R.layout.layout_user_gender_orientation_selector, this);
        genderText = container.findViewById(R.id.current_select_gender);
        orientationText = container.findViewById(R.id.current_select_orientation);
        genderRoot = container.findViewById(R.id.bg_spinner_choose_gender);
        orientationRoot = container.findViewById(R.id.bg_spinner_choose_orientation);
    }

    /**
     * Enabling attaches this as click listener to all four views, and disabling removes the
     * listeners and disables the views. Either way it returns this for chaining.
     */
    public UserGenderOrientationSelector setSelectorEnabled(boolean enabled) {
        if (enabled) {
            genderText.setOnClickListener(this);
            orientationText.setOnClickListener(this);
            genderRoot.setOnClickListener(this);
            orientationRoot.setOnClickListener(this);
        } else {
            genderText.setOnClickListener(null);
            orientationText.setOnClickListener(null);
            genderRoot.setOnClickListener(null);
            orientationRoot.setOnClickListener(null);
        }

        genderText.setEnabled(enabled);
        orientationText.setEnabled(enabled);
        genderRoot.setEnabled(enabled);
        orientationRoot.setEnabled(enabled);

        return this;
    }

    public UserGenderOrientationSelector setGenderValue(int value) {
        return setGender(toGender(value));
    }

    public UserGenderOrientationSelector setGender(UserGender gender) {
        this.gender = gender;
        refreshGenderText();
        return this;
    }

    public final void refreshGenderText() {
        int genderValue = this.gender.getValue();
        // Scans every entry. If values repeat, the last match sets the text, and if none match,
        // the old text stays.
        for (int i = 0; i < genderValueArray.length; i++) {
            if (genderValueArray[i] == genderValue) {
                genderText.setText(genderArray[i]);
            }
        }
    }


    public UserGenderOrientationSelector setOrientationValue(int value) {
        return setOrientation(toGender(value));
    }

    public UserGenderOrientationSelector setOrientation(UserGender orientation) {
        this.orientation = orientation;
        refreshOrientationText();
        return this;
    }

    public final void refreshOrientationText() {
        int orientationValue = this.orientation.getValue();
        // Uses the same arrays as gender, so orientation choices are the same list of values.
        for (int i = 0; i < genderValueArray.length; i++) {
            if (genderValueArray[i] == orientationValue) {
                orientationText.setText(genderArray[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.current_select_gender || id == R.id.bg_spinner_choose_gender) {
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context.
            AppHelper.showGenderPicker((Activity) getContext(), gender, genderPickedListener);
        } else if (id == R.id.current_select_orientation || id == R.id.bg_spinner_choose_orientation) {
            AppHelper.showGenderPicker((Activity) getContext(), orientation, orientationPickedListener);
        }
    }

    public void setOnUserGenderOrientationChangedListener(OnUserGenderOrientationChangedListener listener) {
        this.listener = listener;
    }

    public interface OnUserGenderOrientationChangedListener {
        void onUserGenderOrientationChanged(UserGender gender, UserGender orientation);
    }
}
