// Stand-in for BannerViewPager's page indicator view (com.zhpan.indicator, not served), written
// from the project's calls: one dot or bar per page, the current page in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zhpan.indicator.option.IndicatorOptions;

public class IndicatorView extends View {
    private IndicatorOptions options = new IndicatorOptions();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int pageCount;
    private int current;
    private float offset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorOptions(IndicatorOptions options) {
        this.options = options;
        invalidate();
    }

    public IndicatorOptions getIndicatorOptions() {
        return options;
    }

    public void setPageSize(int count) {
        pageCount = count;
        requestLayout();
        invalidate();
    }

    /** The current page and how far (0..1) the swipe has moved towards the next one. */
    public void onPageScrolled(int position, float positionOffset) {
        current = position;
        offset = options.slideMode == 0 ? 0 : positionOffset;
        invalidate();
    }

    private float unit() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float u = unit();
        int w = (int) (pageCount * u * (options.indicatorStyle == 0 ? 2 : 3) + 1);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) u + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float u = unit();
        float itemWidth = options.indicatorStyle == 0 ? u : u * 2;
        float step = itemWidth + u;
        float left = (getWidth() - (pageCount * step - u)) / 2f;
        float top = (getHeight() - u) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(options.normalColor);
            rect.set(left + i * step, top, left + i * step + itemWidth, top + u);
            canvas.drawRoundRect(rect, u / 2, u / 2, paint);
        }
        if (pageCount > 0) {
            float x = left + ((current + offset) % pageCount) * step;
            paint.setColor(options.checkedColor);
            rect.set(x, top, x + itemWidth, top + u);
            canvas.drawRoundRect(rect, u / 2, u / 2, paint);
        }
    }
}
