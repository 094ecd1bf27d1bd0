/*
 * Draws an image with an optional badge in its top corner, either a small filled dot or a ringed
 * red circle that may carry a count. The public setters store the style, visibility and number and
 * then call postInvalidate. onDraw reads those fields on the next frame. All sizes are fixed dp
 * values, turned into pixels once when the class loads.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qcloud.tuicore.util.ScreenUtil;

import java.util.Locale;

public class CornerImageView extends AppCompatImageView {

    public static final float dotRadius = ScreenUtil.dip2px(3.0F);
    public static final float badgeRadius = ScreenUtil.dip2px(8.0F);
    public static final float strokeWidth = ScreenUtil.dip2px(1.5F);
    public static final float textSize = ScreenUtil.dip2px(7.0F);
    public final int badgeColor = Color.parseColor("#FF6060");
    public int number;
    public int cornerStyle = 0;
    public boolean cornerVisible = false;
    public final Paint paint = new Paint();

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caps the label so it fits the badge: 5 shows as "5", and 100 or more shows as "99+". Zero
     * and negatives pass through here, but onDraw skips the text unless the number is positive.
     */
    public final String formatNumber(int num) {
        if (num > 99) {
            return "99+";
        }

        return String.valueOf(num);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cornerVisible) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        float side = badgeRadius * 2;

        // Save and restore bracket the translation so the badge offset does not leak into later
        // drawing on this canvas. The badge coordinates below are relative to the top-left of the
        // badge square.
        canvas.save();
        canvas.translate(height - side, 0);
        // style 1 draws a plain dot without a number
        if (cornerStyle == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(badgeColor);
            canvas.drawCircle(badgeRadius, badgeRadius, dotRadius, paint);
        } else {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(badgeRadius, badgeRadius, badgeRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(badgeColor);
            canvas.drawCircle(badgeRadius, badgeRadius, badgeRadius - strokeWidth / 2, paint);
            if (number > 0) {
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(textSize);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // This baseline centres the text vertically on the badge centre. It takes half the
                // font height minus the part below the baseline, then shifts it down by the badge
                // radius.
                float baseY = (metrics.bottom - metrics.top) / 2 - metrics.bottom + badgeRadius;
                canvas.drawText(String.format(Locale.getDefault(), "%s", formatNumber(number)), badgeRadius, baseY, paint);
            }
        }

        canvas.restore();
    }

    public void setCornerStyle(int cornerStyle) {
        this.cornerStyle = cornerStyle;
        postInvalidate();
    }

    public void setCornerVisible(boolean visible) {
        cornerVisible = visible;
        postInvalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        postInvalidate();
    }
}
