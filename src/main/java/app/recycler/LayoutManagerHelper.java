/*
 * Wraps a RecyclerView.LayoutManager and forwards child-view, measurement, layout and scrolling
 * calls to it, so layout code can work through one object. Most methods pass straight through. Two
 * add the child's margins to its decorated measured size, and addViewForPosition fetches, attaches
 * and measures a view in one step so its sizes can be read right away. recycleView is the only
 * method that goes to the recycler alone, without the layout manager.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerHelper {
    public RecyclerView.LayoutManager layoutManager;

    public LayoutManagerHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void attachView(View view) {
        layoutManager.attachView(view);
    }

    /**
     * Scrapped views stay cached for quick reuse in the next layout pass, unlike
     * removeAndRecycleAllViews.
     */
    public void detachAndScrapAttachedViews(RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapAttachedViews(recycler);
    }

    public void detachAndScrapView(View view, RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapView(view, recycler);
    }

    public void detachView(View view) {
        layoutManager.detachView(view);
    }

    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    public int getChildCount() {
        return layoutManager.getChildCount();
    }

    public int getHeight() {
        return layoutManager.getHeight();
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    public View addViewForPosition(int position, RecyclerView.Recycler recycler) {
        // The recycler returns a reused or newly bound view; it is added as the last child and
        // measured with no extra used space, so the decorated sizes below are valid before
        // layoutDecoratedWithMargins places it.
        View viewForPosition = recycler.getViewForPosition(position);
        layoutManager.addView(viewForPosition);
        layoutManager.measureChildWithMargins(viewForPosition, 0, 0);
        return viewForPosition;
    }

    public int getDecoratedMeasuredHeightWithMargins(View view) {
        // Requires MarginLayoutParams, or the cast throws. Example: decorated height 100 with top
        // 8 and bottom 4 gives 112.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view) + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
    }

    public int getDecoratedMeasuredWidthWithMargins(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Example: decorated width 200 with left 10 and right 10 gives 220.
        return layoutManager.getDecoratedMeasuredWidth(view) + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
    }

    public int getPosition(View view) {
        return layoutManager.getPosition(view);
    }

    public int getWidth() {
        return layoutManager.getWidth();
    }

    public void layoutDecoratedWithMargins(View view, int left, int top, int right, int bottom) {
        layoutManager.layoutDecoratedWithMargins(view, left, top, right, bottom);
    }

    public void offsetChildrenHorizontal(int dx) {
        layoutManager.offsetChildrenHorizontal(dx);
    }

    public void offsetChildrenVertical(int dy) {
        layoutManager.offsetChildrenVertical(dy);
    }

    public void recycleView(View view, RecyclerView.Recycler recycler) {
        // Hands the view to the recycler only; it does not remove the view from the layout
        // manager.
        recycler.recycleView(view);
    }

    public void removeAllViews() {
        layoutManager.removeAllViews();
    }

    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        layoutManager.removeAndRecycleAllViews(recycler);
    }

    public void requestLayout() {
        layoutManager.requestLayout();
    }

    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
