/*
 * Shows an icon background, a label text and a label colour, switching each between a checked and
 * an unchecked value read from styled attributes. Every change of the checked state through
 * setChecked or toggle calls refreshView, which applies the values for the current state. The
 * constructor calls it once, so the unchecked values show at first.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;

/**
 * 飞机杯按摩方式选择器
 */
public class UekouFilterView extends LinearLayout implements Checkable {
    public final ImageView icon;
    public final TextView label;


    public Drawable checkedIcon;
    public Drawable uncheckedIcon;
    public String checkedText;
    public String uncheckedText;
    public int checkedColor;
    public int uncheckedColor;

    public boolean checked;

    public UekouFilterView(Context context) {
        this(context, null);
    }

    public UekouFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UekouFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uekou_filter_view, this);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.text);

        // Indexes are positions in ResourceIdArrays.uekouFilterView. Entries 0 to 2 are the
        // checked-state values and 3 to 5 the unchecked ones.
        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, ResourceIdArrays.uekouFilterView);
        // Only attributes set in XML are visited. Unset icons and texts stay null and unset
        // colours stay 0, and refreshView applies them as they are.
        for (int i = 0, count = styleAttributes.getIndexCount(); i < count; i++) {
            int attr = styleAttributes.getIndex(i);
            if (attr == 0) {
                checkedIcon = styleAttributes.getDrawable(attr);
            } else if (attr == 3) {
                uncheckedIcon = styleAttributes.getDrawable(attr);
            } else if (attr == 1) {
                checkedText = styleAttributes.getText(attr).toString();
            } else if (attr == 4) {
                uncheckedText = styleAttributes.getText(attr).toString();
            } else if (attr == 2) {
                checkedColor = styleAttributes.getColor(attr, Color.BLACK);
            } else if (attr == 5) {
                uncheckedColor = styleAttributes.getColor(attr, Color.WHITE);
            }
        }
        styleAttributes.recycle();

        refreshView();
    }


    @Override
    public void setChecked(boolean checked) {
        // A same-value call returns without refreshing. That is why the constructor refreshes
        // explicitly instead of relying on setChecked(false).
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshView();
    }

    /**
     * All three properties follow the same flag, so they always show a single state together.
     */
    public final void refreshView() {
        label.setText(checked ? checkedText : uncheckedText);
        icon.setBackground(checked ? checkedIcon : uncheckedIcon);
        label.setTextColor(checked ? checkedColor : uncheckedColor);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the view redraws, unlike a plain flip of the field.
        setChecked(!checked);
    }
}
