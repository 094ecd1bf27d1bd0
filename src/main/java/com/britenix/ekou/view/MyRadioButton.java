/*
 * Radio button that can paint a red badge at the top of its icon. setBadge stores the type and
 * count, shows the badge only for a positive count, and invalidates so that onDraw paints either a
 * small dot or a white-ringed circle holding the count. The constructor reads up to four compound
 * drawables and a badge size from XML attributes. Each drawable is then sized to a badgeSize
 * square, and onDraw uses the same badgeSize to place the badge.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.card.ResourceIdArrays;
import com.tencent.qcloud.tuicore.util.ScreenUtil;

import java.util.Locale;

public class MyRadioButton extends AppCompatRadioButton {

    /**
     * These sizes are converted from dp to px once, when the class is first loaded.
     */
    public final static float smallRadius = ScreenUtil.dip2px(6F);
    public final static float badgeRadius = ScreenUtil.dip2px(8F);
    public final static float badgeStrokeWidth = ScreenUtil.dip2px(1.5f);
    public final static float badgeTextSize = ScreenUtil.dip2px(7F);
    public final int badgeColor = Color.parseColor("#FF6060");

    /**
     * 1 selects the plain dot. Any other value draws the ringed circle with the count.
     */
    public int badgeType = 0;
    /**
     * Used both as the side of every compound drawable and for the badge position. It stays 0 when
     * the attribute is not set.
     */
    public int badgeSize;

    public final Paint paint;
    public final Rect drawingRect = new Rect();

    public int badgeCount;
    public boolean showBadge = false;

    public void setBadge(int type, int count) {
        badgeType = type;
        badgeCount = count;
        // A count of 0 or less hides the badge, whatever the type.
        showBadge = count > 0;
        invalidate();
    }

    public void setCorner(int count) {
        // Shows the small dot. Here the count only decides whether the dot is visible.
        setBadge(1, count);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIdArrays.myRadioButton);
        final int n = typedArray.getIndexCount();
        Drawable  bottomDrawable = null, topDrawable = null, leftDrawable = null, rightDrawable = null;
        // getIndex lists only attributes actually set in XML, so a drawable that was not given
        // stays null.
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    bottomDrawable = typedArray.getDrawable(attr);
                    break;
                case 1:
                    leftDrawable = typedArray.getDrawable(attr);
                    break;
                case 2:
                    rightDrawable = typedArray.getDrawable(attr);
                    break;
                case 3:
                    badgeSize = typedArray.getDimensionPixelSize(attr, 50);
                    break;
                case 4:
                    topDrawable = typedArray.getDrawable(attr);
                    break;

            }
        }
        typedArray.recycle();
        // Called after the loop, so badgeSize has already been read whatever order the attributes
        // come in.
        setCompoundDrawablesWithIntrinsicBounds(topDrawable, bottomDrawable, leftDrawable, rightDrawable);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * E.g. 100 gives "99+" and 7 gives "7".
     */
    public final String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
    public MyRadioButton(Context context) {
        this(context, null);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!showBadge) {
            return;
        }

        final int w = getWidth();
        final int h = getHeight();

        getDrawingRect(drawingRect);
        float back3Size = (badgeType == 1) ? smallRadius : badgeRadius;
        canvas.save();

        // Example: with w=200 and badgeSize=60 the shift is 130 minus the radius r. The circle is
        // drawn at x=r, so its center lands at x=130, the right edge of a 60 px icon centered in
        // the view, with its top at y=0.
        float translatePx = (w + badgeSize) / 2.0F - back3Size;

        canvas.translate(translatePx, 0);
        if (badgeType == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(badgeColor);
            canvas.drawCircle(back3Size, back3Size, smallRadius, paint);
            // Restored before the early return so that the translation does not carry into later
            // drawing on this canvas.
            canvas.restore();
            return;
        }


        float strokeWidth = badgeStrokeWidth;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(back3Size, back3Size, back3Size , paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(badgeColor);
        // The stroke at radius r spans r minus half the stroke width to r plus half. This fill
        // stops at the inner edge of that stroke, leaving a white ring around a red disc.
        canvas.drawCircle(back3Size, back3Size, back3Size  - strokeWidth / 2F, paint);
        if (badgeCount > 0) {

            paint.setColor(0xFFFFFFFF);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(badgeTextSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The baseline works out to r minus (top+bottom)/2, which puts the middle of the
            // font's top-to-bottom box at the circle's center.
            canvas.drawText(String.format(Locale.getDefault(),"%s", formatCount(badgeCount)), back3Size, (fontMetrics.bottom - fontMetrics.top) / 2F - fontMetrics.bottom + back3Size, paint);
        }
        canvas.restore();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (right != null) {
            right.setBounds(0, 0, badgeSize, badgeSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, badgeSize, badgeSize);
        }
        if (left != null) {
            left.setBounds(0, 0, badgeSize ,badgeSize);
        }
        if (top != null) {
            top.setBounds(0, 0, badgeSize, badgeSize);
        }
        // Sides are passed on rotated: right, left, bottom, top
        setCompoundDrawables(right, left, bottom, top);
    }
}
