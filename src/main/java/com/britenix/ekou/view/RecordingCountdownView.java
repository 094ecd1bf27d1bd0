/*
 * Draws a 60-second circular countdown. start records the start time and posts message 0. On each
 * tick the handler recomputes the elapsed time, calls onTick, invalidates and reposts after 50 ms.
 * Once more than 60000 ms have passed, the handler calls onFinished and stops reposting. stop
 * drops the pending tick. onDraw paints a grey disc, an arc proportional to the elapsed time and
 * the remaining whole seconds.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.ui.base.WeakMainHandler;

public class RecordingCountdownView extends View {
    public static final int trackColor = Color.parseColor("#F0F0F0");
    public static final int progressColor = Color.parseColor("#27A3B1");
    public static final int warningColor = Color.parseColor("#8B0000");
    public static final int textColor = Color.parseColor("#FFFFFF");
    public Paint paint;
    public Rect textBounds;
    public long startTime;
    /**
     * Written by the handler on each tick and read by onDraw.
     */
    public long elapsedMillis;
    public CountdownHandler handler;

    public CountdownListener listener;


    public static final class CountdownHandler extends WeakMainHandler<RecordingCountdownView> {
        public CountdownHandler(RecordingCountdownView reference) {
            super(reference);
        }

        @Override
        public void dispatchMessage(RecordingCountdownView reference, Message msg) {

            if (msg.what == 0) {
                // Recomputed from the start time rather than adding 50 each time, so queue delays
                // do not make the count drift. At exactly 60000 ms the handler still ticks once
                // more. Past that point the last drawn frame stays on screen.
                reference.elapsedMillis = System.currentTimeMillis() - reference.startTime;
                if (reference.elapsedMillis > 60000) {
                    if (reference.listener != null) {
                        reference.listener.onFinished();
                    }
                } else {
                    if (reference.listener != null) {
                        reference.listener.onTick(reference.elapsedMillis);
                    }
                    reference.invalidate();
                    sendEmptyMessageDelayed(0, 50);
                }
            }



        }
    }

    public RecordingCountdownView(Context context) {
        super(context);
    }

    public interface CountdownListener {
        void onTick(long elapsedMillis);
        void onFinished();
    }


    public void start() {
        elapsedMillis = 0;
        startTime = System.currentTimeMillis();
        // An uptime of 50 ms is already past, so the first tick is due as soon as the main loop
        // reaches it.
        handler.sendEmptyMessageAtTime(0, 50);
    }

    public void stop() {
        // Only the pending tick is removed. elapsedMillis is kept, so the view goes on showing the
        // last value.
        handler.removeMessages(0);
    }

    /**
     * Only this constructor creates the paint, the text bounds and the handler, so start, stop and
     * onDraw need a view built through it.
     */
    public RecordingCountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet,0);
        paint = new Paint();
        textBounds = new Rect();
        handler = new CountdownHandler(this);
    }





    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The 12 px inset is half the 24 px stroke, so the arc's outer edge meets the view edge.
        int actualWidth = getWidth() - 12;
        int actualHeight = getHeight() - 12;

        float min = (float) Math.min(getWidth(), getHeight());
        float viewRadius = min / 2F;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, viewRadius , paint);

        paint.setStrokeWidth(24);
        // Under 10 s the arc uses the warning color. From 10 s on it uses the progress color.
        if (elapsedMillis >=10000)
            paint.setColor(progressColor);
        else
            paint.setColor(warningColor);
        paint.setStyle(Paint.Style.STROKE);
        // E.g. 15000 ms gives 90 degrees, drawn clockwise from -90 (the top). The sweep is capped
        // at a full circle.
        float sweepAngle = elapsedMillis * 360f / 60000;
        canvas.drawArc(12, 12, actualWidth, actualHeight, -90, Math.min(sweepAngle, 360), false, paint);

        // Draw text
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(50);
        // This overrides the white set just above, so the text is drawn in the progress color.
        paint.setColor(progressColor);
        paint.setStrokeWidth(0);
        // Integer division rounds down: 15000 gives "45s" and 500 gives 59500/1000, shown as
        // "59s".
        String timeRemaining = ((60000 - elapsedMillis) / 1000) + "s";
        paint.getTextBounds(timeRemaining, 0, timeRemaining.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically in the measured height.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        float xPos = getMeasuredWidth() / 2f - textBounds.width() / 2f;
        canvas.drawText(timeRemaining, xPos, baseline, paint);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }
}
