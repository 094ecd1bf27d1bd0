/*
 * Draws a circular battery gauge: a grey track, a teal arc whose length is the battery percentage
 * and which ends at the top, a dot where the teal arc starts, and a round badge at the top showing
 * the percentage. setBattery stores the level and requests a redraw. The dot position uses the
 * width for both axes, so the drawing lines up only in a square view.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Locale;

public class MainDeviceBatteryView extends View {
    public static final int TRACK_COLOR = Color.parseColor("#E8E8E8");
    public static final int ACTIVE_COLOR = Color.parseColor("#27A3B1");

    public Paint paint;
    /**
     * Percent level read by onDraw; 25 until setBattery is called.
     */
    public int battery = 25;

    public MainDeviceBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset 50 px on every side; with a 40 px stroke, the ring stays inside the
        // view.
        int i = getWidth() - 50;
        int f = getHeight() - 50;
        paint.setStrokeWidth(40);
        paint.setColor(TRACK_COLOR);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // The grey part's angle. Example: battery 25 gives 360 * 0.75 = 270, so grey runs
        // clockwise from the top for 270 degrees, and teal covers the last 90 degrees back to the
        // top. Level 0 makes the ring all grey, and 100 makes it all teal.
        float sweepAngle = 360 * (1 - battery / 100f);

        //draw track
        canvas.drawArc(50, 50, i, f, -90, sweepAngle, false, paint);

        //draw active track
        paint.setColor(ACTIVE_COLOR);
        canvas.drawArc(50, 50, i, f, -90 + sweepAngle, 360 - sweepAngle, false, paint);


        //draw point
        canvas.save();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        float x = getWidth() / 2f;

        canvas.translate(x, x);

        // Converts the grey sweep to radians measured from the top. Example: a sweep of 270 gives
        // 3π/2 − π/2 = π, so the dot lands at (−radius, 0), the left point where the teal arc
        // begins.
        double angle = (2 * Math.PI * sweepAngle / 360) - Math.PI / 2;
        float radius = (getWidth() / 2f - 50);
        float pointX = (float) (radius * Math.cos(angle));
        float pointY = (float) (radius * Math.sin(angle));


        canvas.translate(pointX, pointY);
        paint.setColor(ACTIVE_COLOR);
        canvas.drawCircle(0,0,20,paint);
        canvas.restore();

        //draw end point
        canvas.translate(getWidth() / 2f - 50, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(50, 50, 50, paint);
        paint.setColor(ACTIVE_COLOR);
        // The 44 px teal disc inside the 50 px white one leaves a 6 px white rim.
        canvas.drawCircle(50, 50, 44, paint);


        //draw text
        paint.setTextSize(30);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the text's vertical middle sits at y = 50, the badge centre.
        float textY = (fm.bottom - fm.top) / 2 - fm.bottom + 50;
        String text = String.format(Locale.getDefault(), "%d%%", battery);
        canvas.drawText(text, 50, textY, paint);
    }

    public void setBattery(int level) {
        this.battery = level;
        invalidate();
    }
}
