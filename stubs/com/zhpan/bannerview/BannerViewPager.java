// Stand-in for BannerViewPager (com.zhpan.bannerview, not served), written from the project's
// calls: a looping ViewPager2 over its adapter's pages that turns by itself while its lifecycle is
// resumed, with a page indicator (its own or one set from outside).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.option.IndicatorOptions;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private final IndicatorOptions options = new IndicatorOptions();
    private BaseBannerAdapter<T> adapter;
    private boolean autoPlay = true;
    private boolean resumed = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context);
        indicator.setIndicatorOptions(options);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = pad;
        addView(indicator, lp);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (adapter != null) indicator.onPageScrolled(adapter.realPosition(position), positionOffset);
            }
        });
    }

    /** Turning stops while the owner is paused and ends when it is destroyed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            resumed = event != Lifecycle.Event.ON_PAUSE && event != Lifecycle.Event.ON_STOP && event != Lifecycle.Event.ON_DESTROY;
            schedule();
        });
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        pager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        options.slideMode = mode;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        options.normalColor = normalColor;
        options.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        options.indicatorStyle = style;
        indicator.requestLayout();
        return this;
    }

    /** Replaces the banner's own indicator with one laid out elsewhere. */
    public BannerViewPager<T> setIndicatorView(IndicatorView view) {
        if (indicator.getParent() == this) removeView(indicator);
        IndicatorOptions given = view.getIndicatorOptions();
        given.normalColor = options.normalColor;
        given.checkedColor = options.checkedColor;
        given.slideMode = options.slideMode;
        indicator = view;
        return this;
    }

    /** Visibility of the banner's own indicator; an indicator set from outside keeps its own. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        if (indicator.getParent() == this) indicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create() {
        pager.setAdapter(adapter);
    }

    /** Shows the pages of list, from the first one. */
    public void refreshData(List<T> list) {
        if (adapter == null) return;
        adapter.setData(list, true);
        if (pager.getAdapter() != adapter) pager.setAdapter(adapter);
        indicator.setPageSize(adapter.data.size());
        int start = adapter.loop ? BaseBannerAdapter.LOOP_PAGES / 2 * adapter.data.size() : 0;
        pager.setCurrentItem(start, false);
        indicator.onPageScrolled(0, 0);
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && resumed && adapter != null && adapter.data.size() > 1) postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
