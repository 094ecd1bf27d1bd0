/*
 * Draws expanding ring ripples around a centre point. start() writes the centre, radii, speed and
 * colour into static fields, which every Ripple and every instance of this view share. It then
 * clears pending messages and ripples and posts a spawn message (1) and a growth message (0) to a
 * handler. The spawn message adds a ripple every 500 ms, keeping at most five. The growth message
 * adds speed to each radius every 20 ms, drops rings past maxRadius and requests a redraw. stop()
 * only sets a flag, so spawning ends while growth runs until the list is empty.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.ui.base.WeakMainHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanUserAnimationView extends View {

    /**
     * Static, so these values are overwritten by whichever view last called start().
     */
    private static int centerX;
    private static int centerY;
    private static int startRadius;
    private static int maxRadius;
    private static int speed;
    private static int color;

    private static final class Ripple {
        /**
         * Captures startRadius when the ripple is created, so later start() calls do not move
         * existing rings.
         */
        private int radius = startRadius;

        /**
         * Grow the radius
         */

        private void grow() {
            radius += speed;
        }

        /**
         * Draw this ripple on the given canvas using the supplied paint object
         */
        void draw(Canvas canvas, Paint paint) {
            // Rings past maxRadius are skipped here, and the next growth tick removes them.
            if (radius > maxRadius) {
                return;
            }
            paint.setColor(color);
            // Alpha fades linearly from 190 at radius 0 to 0 at maxRadius; for example, with
            // maxRadius 200 and radius 100 it is 190 * 0.5 = 95.
            paint.setAlpha((int) (190f * (1 - (float) radius / maxRadius)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);

            // A 360-degree sweep inside a square of side 2 * radius around the centre draws a full
            // circle.
            canvas.drawArc(centerX - radius, centerY - radius, centerX + radius,
                    centerY + radius, 360, 360, false, paint);
        }
    }

    private final List<Ripple> ripples = new ArrayList<>();
    private final Paint paint = new Paint();

    public ScanUserAnimationView(Context context) {
        super(context);
        handler = new ScanHandler(this);
    }

    public ScanUserAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScanHandler(this);
    }


    /**
     * <p> Adds new ripples and grows the existing ones. </p>
     */
    private static final class ScanHandler extends WeakMainHandler<ScanUserAnimationView> {

        ScanHandler(final ScanUserAnimationView view) {
            super(view);
        }

        @Override
        public void dispatchMessage(final ScanUserAnimationView view, final Message msg) {
            switch (msg.what) {
                // Growth tick. It runs every 20 ms and stops rescheduling once stopped and the list
                // is empty, so after stop() the remaining ripples grow out and vanish.
                case 0:
                    Iterator<Ripple> iterator = view.ripples.iterator();
                    while (iterator.hasNext()) {
                        Ripple ripple = iterator.next();
                        ripple.grow();
                        if (ripple.radius > maxRadius) {
                            iterator.remove();
                        }
                    }
                    view.postInvalidate();

                    // Keep going while we still have any ripples to render or spawning continues
                    if (view.ripples.size() > 0 || !view.stopped) {
                        view.handler.sendEmptyMessageDelayed(0, 20);
                    }
                    break;
                // Spawn tick. It stops rescheduling itself once stop() has set the flag.
                case 1:
                    if (view.stopped) {
                        return;
                    }
                    // New ripples go at the end, so index 0 is the oldest ring and is the one
                    // replaced when five already exist.
                    if (view.ripples.size() < 5) {
                        view.ripples.add(new Ripple());
                    } else {
                        view.ripples.remove(0);
                        view.ripples.add(new Ripple());
                    }
                    view.handler.sendMessageDelayed(view.handler.obtainMessage(1), 500);
                    break;
            }
        }

    }

    private Handler handler;

    private boolean stopped = false;

    public void start(int x, int y, int start,int max,int sp,int c) {
        stopped = false;
        centerX = x;
        centerY = y;
        color = c;
        speed = sp;
        maxRadius = max;
        startRadius = start;

        // Drops every pending tick, so calling start() again does not run two growth or spawn
        // loops at once.
        handler.removeCallbacksAndMessages(null);
        ripples.clear();
        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(0).sendToTarget();
    }

    /**
     * Spawning ends at the next spawn tick, but rings already on screen keep growing until they
     * pass maxRadius.
     */
    public void stop() {
        stopped = true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Ripple ripple : ripples) {
            ripple.draw(canvas, paint);
        }
    }
}
