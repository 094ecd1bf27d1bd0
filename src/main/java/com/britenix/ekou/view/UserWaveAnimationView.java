/*
 * Draws an animated waveform from a hex string of strength bytes: each byte becomes a bar, or in
 * dual mode each consecutive byte pair becomes a bar and a dot in the same column. The items live
 * in two WaveLayer instances that own their geometry, scrolling and drawing, and layoutLayers
 * sizes them from the view whenever the layout or the data changes. While started, the handler
 * ticks every 40 ms; on each tick both layers scroll and step every item's phase, and onDraw
 * paints the dot layer with the bar layer on top. setWaveData should come before start, since it
 * cancels any pending tick.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.toy.ToyModelRegistry;
import app.ui.base.WeakMainHandler;

import ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class UserWaveAnimationView extends View {
    /**
     * Runs the animation loop; message 0 is the only one it acts on.
     */
    public final Handler animHandler = new WaveAnimationHandler(this);
    public WaveLayer dotLayer = new DotWaveLayer();
    public WaveLayer barLayer = new BarWaveLayer();
    /**
     * Set per model in setWaveData; it switches both how the bytes are read and the layer
     * geometry.
     */
    public boolean dualWave;

    public UserWaveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * layout runs on every configure, step on every tick, and isInBounds before each draw.
     */
    public interface WaveItem {
        void layout(WaveLayer layer);

        boolean isInBounds(WaveLayer layer);

        void step();
    }

    public static final class WaveDot implements WaveItem {
        public float width;
        public float sway;
        public float height;
        public float angle;
        public float phase;
        public float trackHeight;
        public float offsetY;
        public int strength;
        public int index;


        /**
         * Strength is a percentage clamped to 5..100; Java bytes are signed, so inputs from 0x80
         * up arrive negative and become 5.
         */
        public WaveDot(int strength, int index) {
            if (strength > 100) {
                strength = 100;
            } else if (strength < 5) {
                strength = 5;
            }
            this.strength = strength;
            this.index = index;
        }

        @Override
        public void layout(WaveLayer layer) {
            float factor = (float) strength;
            width = (((layer.itemSpacing * 2.0f) + layer.itemWidth) * factor) / 100.0f;
            height = (((layer.itemWidth + (layer.itemSpacing * 2.0f)) * factor) / 100.0f);
            width = Math.max(width, 14.400001f);
            height = Math.max(height, 14.400001f);
            // The vertical size swings by 10% of the width either way.
            sway = width * 0.1f;
            phase = (float) (Math.random() * 3.141592653589793d * 2.0d);
            if (layer.flat) {
                float itemWidth = layer.itemWidth;
            } else {
                float itemWidth = layer.itemWidth;
                Math.sin(angle);
            }
        }

        @Override
        public boolean isInBounds(WaveLayer layer) {
            float offset = layer.scrollOffset;
            if (offset > ((float) (index + 1)) * (layer.itemSpacing + layer.itemWidth)) {
                return false;
            }
            return !(offset + layer.width < ((float) (index - 1)) * (layer.itemSpacing + layer.itemWidth));
        }

        @Override
        public void step() {
            phase = (float) (((double) phase) + 0.5235987755982988d);
            trackHeight = height;
            offsetY = (float) (((double) width) + (((double) sway) * Math.sin((double) phase)));
        }
    }

    public static final class WaveBar implements WaveItem {
        /**
         * Resting height; the three heights vary between it and baseRadius + amplitude.
         */
        public float baseRadius;
        public float firstHeight;
        public float secondHeight;
        public float thirdHeight;
        public float amplitude;
        public float phase;
        public float dropOffset;
        public float angle;
        public int strength;
        public int index;

        public WaveBar(int strength, int index) {
            if (strength > 100) {
                strength = 100;
            } else if (strength < 5) {
                strength = 5;
            }
            this.strength = strength;
            this.index = index;
        }

        @Override
        public void layout(WaveLayer layer) {
            float height = Math.max(((float) strength) * layer.maxHeight / 100.0f, layer.itemWidth);
            amplitude = 0.25f * height;
            baseRadius = 0.75f * height;
            angle = (float) ((((double) index) * 2.0d) * 3.141592653589793d / 10.0d);
            phase = (float) (Math.random() * 3.141592653589793d * 2.0d);
            secondHeight = (float) (((double) baseRadius) + (((double) amplitude) * Math.sin((double) phase)));
            firstHeight = secondHeight;
            thirdHeight = secondHeight;
            if (layer.flat) {
                // Flat layers lift every bar by the same tenth of an item width.
                dropOffset = 0.1f * layer.itemWidth;
            } else {
                dropOffset = (float) (((double) layer.itemWidth) * (1.0d - Math.sin((double) angle)));
            }
        }

        @Override
        public boolean isInBounds(WaveLayer layer) {
            float offset = layer.scrollOffset;
            if (offset > ((float) (index + 1)) * (layer.itemSpacing + layer.itemWidth)) {
                return false;
            }
            return !(offset + layer.width < ((float) (index - 1)) * (layer.itemSpacing + layer.itemWidth));
        }

        @Override
        public void step() {
            phase = (float) (((double) phase) + 0.20943951023931953d);
            firstHeight = (float) (((double) baseRadius) + (((double) amplitude) * Math.abs(Math.sin((double) phase))));
            secondHeight = (float) (((double) baseRadius) + (((double) amplitude) * Math.abs(Math.sin(phase - 0.7853981633974483d))));
            thirdHeight = (float) (((double) baseRadius) + (((double) amplitude) * Math.abs(Math.sin(phase - 0.7853981633974483d - 0.7853981633974483d))));
        }
    }

    public enum Gravity {TOP, BOTTOM}

    /**
     * Holds one row of items plus the geometry they read in layout and drawItem; configure must
     * run after items are added, or they keep zero sizes.
     */
    public static abstract class WaveLayer {
        /**
         * Vertical shift applied by drawItems, in px; negative values move the row up.
         */
        public float baseline;
        public GradientDrawable bottomGradient;
        public float height;
        /**
         * Bars use this as their height at strength 100.
         */
        public float maxHeight;
        public GradientDrawable middleGradient;
        public float width;
        public float itemSpacing = 20.0f;
        public Gravity gravity;
        public float itemWidth = 26.0f;
        /**
         * Pixels the row has scrolled left; reset to 0 by clearItems and when update wraps.
         */
        public float scrollOffset = 0.0f;
        public boolean flat = false;
        public GradientDrawable topGradient;

        public abstract void update();

        public abstract void drawItem(Canvas canvas, WaveItem item);

        public List<WaveItem> items = new ArrayList<>();

        public void addItem(WaveItem item) {
            items.add(item);
        }

        public void clearItems() {
            items.clear();
            scrollOffset = 0.0f;
        }

        /**
         * The translate is undone after drawing so the next layer starts from the view's own
         * origin.
         */
        public void drawItems(Canvas canvas) {
            canvas.translate(0, this.baseline);
            for (WaveItem item : items) {
                if (item.isInBounds(this)) {
                    drawItem(canvas, item);
                }
            }
            canvas.translate(0, -this.baseline);
        }

        /**
         * Re-running layout also picks new random phases, so every relayout restarts the pulses
         * out of step.
         */
        public void configure(int width, int height, float baseline, float max) {
            this.height = height;
            this.width = width;
            this.baseline = baseline;
            this.maxHeight = max;
            for (WaveItem item : items) {
                item.layout(this);
            }
        }

        public void setItemSpacing(float space) {
            this.itemSpacing = space;
        }

        public void setGravity(Gravity gravity) {
            this.gravity = gravity;
        }

        public void setFlat(boolean flat) {
            this.flat = flat;
        }

        public void setItemWidth(float width) {
            this.itemWidth = width;
        }

        public void setActive(boolean active) {
        }
    }

    /**
     * Each message 0 tick updates both layers, redraws and queues the next tick 40 ms later, about
     * 25 frames a second; the loop runs until stop or setWaveData removes the queued message.
     */
    public static class WaveAnimationHandler extends WeakMainHandler<UserWaveAnimationView> {
        public WaveAnimationHandler(UserWaveAnimationView view) {
            super(view);
        }

        @Override
        public void dispatchMessage(UserWaveAnimationView view, Message msg) {
            if (msg.what == 0) {
                view.dotLayer.update();
                view.barLayer.update();
                view.invalidate();
                sendEmptyMessageDelayed(0, 40L);
            }
        }
    }

    public static class BarWaveLayer extends WaveLayer {
        public Rect bounds;

        public BarWaveLayer() {
            // One Rect is reused for every bar in every frame.
            bounds = new Rect(0, 0, 240, 240);
            // bottomGradient paints the front copy (firstHeight); middleGradient and topGradient
            // paint the lagging copies behind it.
            bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-14238253, -11543880});
            middleGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1440301613, -2008032584});
            topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{1143389651, 72342200});
            bottomGradient.setShape(GradientDrawable.RECTANGLE);
            middleGradient.setShape(GradientDrawable.RECTANGLE);
            topGradient.setShape(GradientDrawable.RECTANGLE);
            bottomGradient.setGradientRadius(itemWidth / 2.0f);
            middleGradient.setGradientRadius(itemWidth / 2.0f);
            topGradient.setGradientRadius(itemWidth / 2.0f);
        }

        @Override
        public void configure(int width, int height, float baseline, float max) {
            super.configure(width, height, baseline, max);
        }

        @Override
        public void update() {
            // Scrolls only when the row is wider than the layer; because of the short-circuit &&,
            // the assignment inside the condition runs only in that case. The row moves 2 px per
            // tick and snaps back to 0 once the last item is in view: 50 items at pitch 30 give
            // 1500 px, so with width 800 the offset runs 0..700 and then restarts.
            if (((float) items.size()) * (itemWidth + itemSpacing) > width && (scrollOffset = this.scrollOffset + 2.0f) > (((float) items.size()) * (itemWidth + itemSpacing)) - width) {
                scrollOffset = 0.0f;
            }
            for (WaveItem item : items) {
                item.step();
            }
        }

        @Override
        public void drawItem(Canvas canvas, WaveItem item) {
            WaveBar bar = (WaveBar) item;
            // Centre x of the bar after scrolling; the int cast drops fractions.
            int offset = (int) ((((float) bar.index) * (itemWidth + itemSpacing)) - scrollOffset);
            int y;
            // Painted back to front: a taller lagging copy goes first so the shorter ones stay
            // visible in front, and firstHeight is always painted last.
            if (bar.thirdHeight > bar.secondHeight && bar.thirdHeight > bar.firstHeight) {
                y = computeTop(height, bar.thirdHeight, bar.dropOffset);
                bounds.set(offset - ((int) (itemWidth / 2.0f)), y, offset + ((int) (itemWidth / 2.0f)), ((int) bar.thirdHeight) + y);
                drawBar(canvas, topGradient, bounds);
            }
            if (bar.secondHeight > bar.firstHeight) {
                y = computeTop(height, bar.secondHeight, bar.dropOffset);
                bounds.set(offset - ((int) (itemWidth / 2.0f)), y, offset + ((int) (itemWidth / 2.0f)), ((int) bar.secondHeight) + y);
                drawBar(canvas, middleGradient, bounds);
            }
            y = computeTop(height, bar.firstHeight, bar.dropOffset);
            bounds.set(offset - ((int) (itemWidth / 2.0f)), y, offset + ((int) (itemWidth / 2.0f)), ((int) bar.firstHeight) + y);
            drawBar(canvas, bottomGradient, bounds);
        }

        public int computeTop(double layerHeight, double height, double dropOffset) {
            // BOTTOM grows a bar upward from the layer's bottom, lifted by dropOffset; for
            // example, layer height 100, bar 70 and drop 2 give a top of 28. TOP hangs the bar
            // from dropOffset. gravity must already be set, which layoutLayers does before
            // configure.
            if (gravity.equals(Gravity.BOTTOM)) {
                return (int) ((layerHeight - height) - dropOffset);
            }
            return (int) dropOffset;
        }

        public final void drawBar(Canvas canvas, GradientDrawable gradient, Rect bounds) {
            gradient.setBounds(bounds);
            // A radius of half the item width rounds each end fully, so the bars look like pills.
            float radius = itemWidth / 2.0f;
            gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            UserWaveAnimationView.applyRadii(gradient, radius, radius, radius, radius);
            gradient.draw(canvas);
        }
    }

    public static class DotWaveLayer extends WaveLayer {
        public RectF ovalBounds = new RectF(0.0f, 0.0f, 240.0f, 240.0f);
        public Paint paint = new Paint();
        /**
         * The gradient spans 0..240 px vertically and clamps beyond that.
         */
        public Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 240.0f, new int[]{-14513374, -7278960}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);

        @Override
        public void configure(int width, int height, float baseline, float maxHeight) {
            super.configure(width, height, baseline, maxHeight);
        }

        @Override
        public void update() {
            if (((float) items.size()) * (itemWidth + itemSpacing) > width && (scrollOffset = this.scrollOffset + 2.0f) > (((float) items.size()) * (itemWidth + itemSpacing)) - width) {
                scrollOffset = 0.0f;
            }
            for (WaveItem item : items) {
                item.step();
            }
        }

        @Override
        public void drawItem(Canvas canvas, WaveItem item) {
            WaveDot dot = (WaveDot) item;
            int offset = (int) ((((float) dot.index) * (itemSpacing + itemWidth)) - scrollOffset);
            // Dots sit on a line one item width above the layer's bottom; each oval is trackHeight
            // wide and offsetY tall.
            int y = (int) (height - itemWidth);
            ovalBounds.set(((float) offset) - (dot.trackHeight / 2.0f), ((float) y) - (dot.offsetY / 2.0f), ((float) offset) + (dot.trackHeight / 2.0f), ((float) y) + (dot.offsetY / 2.0f));
            drawDot(canvas, bottomGradient, ovalBounds);
        }

        public final void drawDot(Canvas canvas, GradientDrawable gradient, RectF bounds) {
            // reset clears the previous dot's settings before the same Paint is set up again with
            // a 12 px outline.
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(12.0f);
            paint.setAntiAlias(true);
            paint.setShader(shader);
            canvas.drawOval(bounds, paint);
        }
    }

    /**
     * Each corner gets the same x and y radius, giving circular corners.
     */
    public static void applyRadii(GradientDrawable gradient, float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float[] src = new float[8];
        src[0] = leftTop;
        src[1] = leftTop;
        src[2] = rightTop;
        src[3] = rightTop;
        src[4] = leftBottom;
        src[5] = leftBottom;
        src[6] = rightBottom;
        src[7] = rightBottom;
        gradient.setCornerRadii(src);
    }

    /**
     * A string that cannot be decoded returns before anything changes, so the old items and
     * animation stay. Otherwise the animation is stopped and not restarted here; call start to
     * resume.
     */
    public void setWaveData(String data, String model) {
        this.dualWave = ToyModelRegistry.isMetomeModel(model);
        byte[] bytes = ByteUtils.fromHex(data);
        if (bytes == null) {
            return;
        }
        this.animHandler.removeCallbacksAndMessages(null);
        if (!this.dualWave) {
            barLayer.setActive(false);
            dotLayer.setActive(true);
        } else {
            barLayer.setActive(true);
            dotLayer.setActive(true);
        }
        barLayer.clearItems();
        dotLayer.clearItems();
        int size;
        if (this.dualWave) {
            size = 0;
            // bytes alternate bar and dot strengths, one pair per column
            while (size < bytes.length && bytes.length % 2 == 0) {
                barLayer.addItem(new WaveBar(bytes[size], size / 2));
                dotLayer.addItem(new WaveDot(bytes[size + 1], size / 2));
                size += 2;
            }
        } else {
            // Single mode: every byte becomes a bar in its own column, and the dot layer stays
            // empty.
            int count = bytes.length;
            size = 0;
            while (size < count) {
                barLayer.addItem(new WaveBar(bytes[size], size));
                size++;
            }
        }
        // If the view has no size yet, this does nothing and onLayout sizes the items later.
        layoutLayers(getWidth(), getHeight());
    }

    public void start() {
        this.animHandler.removeCallbacksAndMessages(null);
        // Sends the first tick at once; the handler then keeps rescheduling itself.
        this.animHandler.obtainMessage(0).sendToTarget();
    }

    public void stop() {
        this.animHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots go first so the bars draw over them.
        this.dotLayer.drawItems(canvas);
        this.barLayer.drawItems(canvas);
    }

    @Override
    public void onLayout(boolean changed, int i, int i1, int i2, int i3) {
        super.onLayout(changed, i, i1, i2, i3);
        layoutLayers(getWidth(), getHeight());
    }

    public final void layoutLayers(int width, int height) {
        // A zero width or height skips all work, leaving the items unsized until a real layout.
        if (height != 0) {
            if (width != 0) {
                // Dual mode splits the view in half: dots sit near the bottom of the upper half,
                // and bars hang down from the middle with heights up to 0.3 of the view. Item
                // width and spacing are both width / 40, a pitch of width / 20, so 20 columns fit
                // before scrolling starts.
                if (this.dualWave) {
                    dotLayer.setFlat(true);
                    dotLayer.setGravity(Gravity.BOTTOM);
                    dotLayer.setItemSpacing(((float) width) / 40.0f);
                    dotLayer.setItemWidth(((float) width) / 40.0f);
                    dotLayer.configure(width, (int) (0.5f * ((float) height)), -0.1f * ((float) height), 0.4f * ((float) height));
                    barLayer.setFlat(true);
                    barLayer.setGravity(Gravity.TOP);
                    barLayer.setItemWidth(((float) width) / 40.0f);
                    barLayer.setItemSpacing(((float) width) / 40.0f);
                    barLayer.configure(width, (int) (0.5f * ((float) height)), 0.5f * ((float) height), 0.3f * ((float) height));
                    return;
                }
                // Single mode: bars stand on the bottom, shifted up by a tenth of the height, and
                // their drop offsets form a wave. For an 800 x 200 view, itemWidth is 20, spacing
                // 10, pitch 30 and maxHeight 140, so strength 50 gives a 70 px bar moving between
                // 52.5 and 70 px.
                barLayer.setFlat(false);
                barLayer.setGravity(Gravity.BOTTOM);
                barLayer.setItemWidth(((float) width) / 40.0f);
                barLayer.setItemSpacing(((float) width) / 80.0f);
                barLayer.configure(width, height, -0.1f * ((float) height), 0.7f * ((float) height));
            }
        }
    }
}
