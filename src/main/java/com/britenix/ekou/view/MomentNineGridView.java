/*
 * setAdapter rebuilds the children from the adapter and reuses views already in place. onMeasure
 * gives every child the same square cell and sets the height from the number of rows. onLayout
 * places the children row by row with gap pixels between them.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine moment images, three to a row, in square cells. The views come from the
 * Adapter; a tap on one reaches the OnImageClickListener with its position.
 */
public class MomentNineGridView extends ViewGroup {
    public static final int MAX_COUNT = 9;
    public static final int COLUMNS = 3;

    public interface Adapter<T> {
        View getView(int position, View convertView);

        int getCount();
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    public final int gap;
    public OnImageClickListener onImageClickListener;

    public MomentNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels; at density 3 this is 12 px.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setAdapter(Adapter<?> adapter) {
        // An adapter with more than nine items shows only the first nine.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The current child at this index is offered for reuse; if the adapter returns another
            // view, that view replaces the old one at the same index.
            View view = adapter.getView(i, old);
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
            final int position = i;
            view.setOnClickListener(v -> {
                if (onImageClickListener != null) onImageClickListener.onImageClick(position, v);
            });
        }
        // Removes the children left over from a longer earlier list.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        setVisibility(count == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * The image views by position, as the image viewer takes them.
     */
    public List<ImageView> getImageViews() {
        List<ImageView> views = new ArrayList<>();
        // Children that are not ImageViews are skipped, so the list indexes then no longer match
        // the grid positions.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) views.add((ImageView) getChildAt(i));
        }
        return views;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000 and gap 12 give cell (1000 - 24) / 3 = 325. Four images make (4 + 2)
        // / 3 = 2 rows and a height of 2 * 325 + 12 = 662; no images give a height of 0.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = ((r - l) - gap * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // Image 4 is in column 1 and row 1, so with cell 325 and gap 12 it starts at 337, 337.
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
