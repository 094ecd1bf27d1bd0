package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 */
public class NestedScrollableHost extends FrameLayout {
    public float initialX;
    public float initialY;

    /**
     * Field initializers run after the super constructor, so getContext() is available here.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


    public NestedScrollableHost(Context context) {
        super(context);
    }

    /**
     * Only the first child is checked; further children are ignored.
     */
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Orientation 0 is horizontal and 1 vertical. A positive delta asks about scrolling toward the
     * start (-1); a zero delta gives direction 0.
     */
    public final boolean canChildScroll(int orientation, float delta) {
        int direction = (int) -Math.signum(delta);
        switch (orientation) {

            case 0:
                return getChild() != null ? getChild().canScrollHorizontally(direction) : false;
            case 1:
                return getChild() != null ? getChild().canScrollVertically(direction) : false;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void handleTouchEvent(MotionEvent event) {
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager == null) {
            return;
        }

        int orientation = parentViewPager.getOrientation();

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Save initial position
            initialX = event.getX();
            initialY = event.getY();
            // Block the parent from intercepting until a move past the slop decides who owns the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - initialX;
            float dy = event.getY() - initialY;
            boolean isViewPagerScrolling = orientation == 0;

            // Halve the movement across the pager's axis before comparing
            float scaledDx = Math.abs(dx) * (isViewPagerScrolling ? 0.5f : 1f);
            float scaledDy = Math.abs(dy) * (isViewPagerScrolling ? 1f : 0.5f);

            this.getChildTag();

            // Below the slop nothing changes, so the block set on ACTION_DOWN stays in force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isViewPagerScrolling == (scaledDy > scaledDx)) {
                    // Gesture runs across the pager's axis, allow parent interceptions
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (canChildScroll(orientation, isViewPagerScrolling ? dx : dy)) {
                    // Child can scroll, disallow all parent interceptions
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Child cannot scroll, allow parent interceptions
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
    }

    public NestedScrollableHost(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * Walks up the ancestors to the nearest ViewPager2. Returns null once a parent is not a View.
     */
    private ViewPager2 getParentViewPager() {


        View parent = getParent() instanceof View ? (View) getParent() : null;
        while (parent != null && !(parent instanceof ViewPager2)) {
            ViewParent grandParent = parent.getParent();
            parent = grandParent instanceof View ? (View) grandParent : null;
        }

        return (ViewPager2) parent;
    }

    public String getChildTag() {
        return (String) getChild().getTag();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only adjusts the parent's interception; whether this host intercepts is still left to
        // FrameLayout.
        handleTouchEvent(event);

        return super.onInterceptTouchEvent(event);
    }

}
