// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served), written from
// the project's calls: a RecyclerView that snaps one item to its centre, shapes every item with the
// repo's item transformer (app.recycler.transform) by its distance from the centre, and reports
// scroll start/end and the current item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler.LayoutAttrs;
import app.recycler.transform.PageTransformer;

public class DiscreteScrollView extends RecyclerView {
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private PageTransformer transformer;
    private int currentPosition = NO_POSITION;
    private boolean centered, padded;
    private final int initialPosition;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, LayoutAttrs.attrIds);
        initialPosition = a.getInt(LayoutAttrs.defaultPosition, 0);
        a.recycle();
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                ViewHolder holder = centerHolder();
                if (holder == null) return;
                int pos = holder.getAdapterPosition();
                if (state == SCROLL_STATE_DRAGGING) {
                    for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) l.onScrollStart(holder, pos);
                } else if (state == SCROLL_STATE_IDLE) {
                    for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) l.onScrollEnd(holder, pos);
                    notifyCurrent(holder);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                applyTransform();
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (!centered && getChildCount() > 0) {
                // Padding of half the free space lets the first and last items reach the centre.
                centered = true;
                View child = getChildAt(0);
                boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
                int ph = horizontal ? Math.max(0, (getWidth() - child.getWidth()) / 2) : 0;
                int pv = horizontal ? 0 : Math.max(0, (getHeight() - child.getHeight()) / 2);
                setClipToPadding(false);
                post(() -> {
                    // DiscreteScrollView's layout manager centres the items itself; this stub
                    // instead overwrites the view's padding, replacing any padding the layout set.
                    setPadding(ph, pv, ph, pv);
                    scrollToPosition(initialPosition);
                    padded = true;
                });
                return;
            }
            applyTransform();
            // the current item is the centred one once the padding lets the initial item reach the centre
            if (padded && currentPosition == NO_POSITION) notifyCurrent(centerHolder());
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /** How many items stay laid out beyond each side of the visible area. */
    public void setOffscreenItems(int items) {
        // Here this only enlarges the cache of detached views; DiscreteScrollView lays out that
        // many extra items on each side, so they are transformed too.
        setItemViewCacheSize(items * 2);
    }

    public void setItemTransformer(PageTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        if (adapter != null && initialPosition < adapter.getItemCount()) scrollToPosition(initialPosition);
    }

    private ViewHolder centerHolder() {
        View view = snapHelper.findSnapView(layoutManager);
        return view == null ? null : getChildViewHolder(view);
    }

    private void notifyCurrent(ViewHolder holder) {
        if (holder == null) return;
        currentPosition = holder.getAdapterPosition();
        for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) l.onCurrentItemChanged(holder, currentPosition);
    }

    /** Position for the transformer: 0 at the centre, -1/1 one item's size away. */
    private void applyTransform() {
        if (transformer == null) return;
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size == 0) continue;
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformPage(child, Math.max(-1f, Math.min(1f, (childCenter - center) / size)));
        }
    }
}
