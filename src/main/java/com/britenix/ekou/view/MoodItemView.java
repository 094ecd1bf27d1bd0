/*
 * Shows one selectable mood entry. init inflates the item layout into this view, reads a mood id
 * and an initial selected flag from XML attributes, and then calls refresh. refresh draws the
 * label text, a bold or normal typeface, a selected or unselected text color and a background
 * chosen per mood. setSelected keeps its own flag and redraws only when the value changes.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;
import app.ui.AppHelper;

public class MoodItemView extends LinearLayout {
    public View rootView;
    /**
     * Read from attribute index 0, defaulting to 0 when absent. It picks both the label text and
     * the background.
     */
    public int moodId;
    public boolean selected = false;

    public TextView moodLabel;

    public MoodItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public final void init(Context context, AttributeSet attributeSet) {
        // Inflating with this as the root puts the layout's views inside this LinearLayout, so
        // rootView is the item itself and the background set in refresh covers the whole entry.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mood_item, this);
        moodLabel = rootView.findViewById(R.id.mood);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIdArrays.moodItemView);
        moodLabel.setSelected(true);
        moodId = typedArray.getInteger(0, 0);
        selected = typedArray.getBoolean(1, false);

        rootView.setClickable(true);
        rootView.setFocusable(true);

        // The attributes are recycled only after both values are read. refresh runs last because
        // it needs moodId and selected already set.
        typedArray.recycle();
        refresh();
    }

    public final void refresh() {
        moodLabel.setText(AppHelper.getMoodLabel(getContext(), moodId));
        moodLabel.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        moodLabel.setTextColor(selected ? this.getResources().getColor(R.color.color_mood_item_select) : this.getResources().getColor(R.color.color_mood_item_unselect));
       rootView.setBackgroundResource(getMoodBackground(moodId));
    }

    public  int getMoodId() {
        return moodId;
    }

    @Override
    public void setSelected(boolean select) {
        // Passing the current value again causes no redraw.
        if (selected != select) {
            selected = select;
            refresh();
        }
    }

    /**
     * Ids 1 to 5 map to the background numbered one higher, e.g. mood 3 gives mood_4_bg. Id 0 and
     * any other value fall back to mood_1_bg.
     */
    public final int getMoodBackground(int mood){
        switch (mood){
            case 1:
                return R.mipmap.mood_2_bg;
            case 2:
                return R.mipmap.mood_3_bg;
            case 3:
                return R.mipmap.mood_4_bg;
            case 4:
                return R.mipmap.mood_5_bg;
            case 5:
                return R.mipmap.mood_6_bg;
            default:
                return R.mipmap.mood_1_bg;
        }
    }
}
