/*
 * Inflates layout_user_info_item into this LinearLayout and reads its left icon and title from
 * styled attributes once, in init. The value text and the right icon are not set from attributes
 * but later through setValue and setRightIcon. Each of these hides its view when given empty text
 * or a non-positive resource id.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;

/**
 * Settings row with an optional left icon, a title, a value and an optional right icon, read from
 * ResourceIdArrays.userInfoItemLayout.
 */
public class UserInfoItemLayout extends LinearLayout {



    private ImageView titleIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private TextView valueView;

    public UserInfoItemLayout(Context context) {
        // Passes no attribute set, so init falls back to its defaults.
        this(context, null);
    }


    public UserInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_info_item, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIdArrays.userInfoItemLayout);

        titleIcon = view.findViewById(R.id.title_icon);
        rightIcon = view.findViewById(R.id.right_icon);
        titleView = view.findViewById(R.id.title_text);
        valueView = view.findViewById(R.id.value_text);

        // Index 1 holds the left icon, read with a default of -1.
        int titleIconRes = ta.getResourceId(1, -1);
        int rightIconRes = ta.getResourceId(0, -1);

        String title = ta.getString(2);

        // Hidden only for the exact -1 default, unlike setRightIcon, which checks for a value
        // greater than zero.
        if (titleIconRes != -1) {
            titleIcon.setImageResource(titleIconRes);
            titleIcon.setVisibility(VISIBLE);
        }else {
            titleIcon.setVisibility(GONE);
        }

        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        }else {
            titleView.setText(title);
        }

        // Here view is this layout itself, because inflate attaches to the root and returns it, so
        // the whole row takes clicks and focus.
        view.setClickable(true);
        view.setFocusable(true);


        ta.recycle();
    }

    public void setValue(String value) {
        valueView.setText(value);
        // Null or empty values hide the value view; any other value shows it again.
        if (TextUtils.isEmpty(value)) {
            valueView.setVisibility(View.GONE);
        }else {
            valueView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightIcon(int resId) {
        // Any resource id of zero or below hides the right icon.
        if (resId > 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(resId);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }
}
