/*
 * Draws a round check box with a tick, and flips its checked state on each click. Attributes set
 * the colours, stroke width, initial state and a style that picks a drawer. Style 1 fills the
 * circle in both states; style 2 outlines it when unchecked and, when checked, fills it and cuts
 * the tick out with an XOR blend. onSizeChanged derives the circle radius and tick length, and
 * onDraw moves the origin to the centre and lets the drawer paint. Every click listener is
 * wrapped, so toggling, redrawing and the change callback run before the caller's listener.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.card.ResourceIdArrays;

public class HookCheckBox extends View {
    public int width;
    public int height;
    public int checkedColor;
    public int uncheckedColor;
    public int checkedTickColor;
    public int uncheckedTickColor;
    public boolean checked;
    public float strokeWidth;
    public float radius;
    public float checkLength;

    public Paint paint;
    public CheckDrawer drawer;
    public OnCheckChangeListener listener;
    public PorterDuffXfermode xfermode;


    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 1.5 dp at density
     * 2.75 gives 4.125 + 0.5 = 4.625, which becomes 4 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns 80 px when the parent sets no limit, at most 80 px when the parent sets a ceiling,
     * and the exact size when the parent demands one. A 200 px AT_MOST spec yields 80, and a 50 px
     * AT_MOST spec yields 50.
     */
    public final int measureSize(int measuredSize) {
        int mode = MeasureSpec.getMode(measuredSize);
        int size = MeasureSpec.getSize(measuredSize);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(80, size);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
            case MeasureSpec.UNSPECIFIED:
                size = 80;
                break;
        }
        return size;
    }

    public final void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckedColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The view draws in software. The XOR transfer mode is created once here and reused by the
        // outline drawer on every frame.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        setOnClickListener(v -> {
            // installs the toggling wrapper so a click changes the checked state
        });
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int defCheckedColor = Color.argb(0XFF, 0XFE, 0XC9, 0X4D);
        int defUncheckedColor = Color.argb(0XFF, 0XEA, 0XEA, 0XEA);
        int defCheckedTickColor = Color.argb(0XFF, 0X35, 0X28, 0X21);
        int defUncheckedTickColor = Color.argb(0XFF, 0XFF, 0XFF, 0XFF);
        float defStrokeWidth = dp2px(context, 1.5f);
        int defStyle = 1;
        if (attrs != null) {
            // Indexes follow the order of ResourceIdArrays.hookCheckBox: 0 checked colour, 1 checked
            // tick, 2 checked, 3 stroke width, 4 style, 5 unchecked colour, 6 unchecked tick.
            TypedArray typedArray = context.obtainStyledAttributes(attrs
                    , ResourceIdArrays.hookCheckBox, defStyleAttr, 0);
            checkedColor = typedArray.getColor(0, defCheckedColor);
            checkedTickColor = typedArray.getColor(1, defCheckedTickColor);
            defStyle = typedArray.getInt(4, defStyle);
            checked = typedArray.getBoolean(2, false);
            uncheckedColor = typedArray.getColor(5, defUncheckedColor);
            uncheckedTickColor = typedArray.getColor(6, defUncheckedTickColor);
            strokeWidth = typedArray.getDimension(3, defStrokeWidth);
            typedArray.recycle();
        } else {
            checkedColor = defCheckedColor;
            uncheckedColor = defUncheckedColor;
            checkedTickColor = defCheckedTickColor;
            uncheckedTickColor = defUncheckedTickColor;
            strokeWidth = defStrokeWidth;
            checked = false;
        }
        // The style value chooses the drawer once, at construction: 2 gives the outline drawer and
        // 1 gives the fill drawer. Without attributes, the default of 1 applies.
        if (defStyle == 2) {
            drawer = new OutlineCheckDrawer();
        } else if (defStyle == 1) {
            drawer = new FillCheckDrawer();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into a separate layer. This way the XOR tick of the outline style blends
        // only with the circle drawn just before it, not with what lies behind the view.
        int count = canvas.saveLayer(-width / 2f, -height / 2f,
                getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // After this shift, the drawers work in coordinates centred on the view, so the circle is
        // drawn at the origin.
        canvas.translate(width / 2, height / 2);
        drawer.drawBackground(canvas);
        drawer.drawTick(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size measured by the super call is replaced by the values from measureSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = measureSize(widthMeasureSpec);
        heightMeasureSpec = measureSize(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The radius is 90% of half the shorter side, and the tick arm is 80% of it. An 80 by 80
        // box gives a radius of 36 px and a tick length of 32 px.
        radius = Math.min(w, h) / 2f * 0.90f;
        checkLength = Math.min(width, height) / 2f * 0.80f;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        this.listener = l;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Wrapping happens for every caller, including initPaint and a null listener. A click
        // therefore always toggles the state, even when no outside listener is given.
        super.setOnClickListener(new ClickListenerWrapper(l));
    }

    public class FillCheckDrawer extends CheckDrawer {
        @Override
        public void drawBackground(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            super.drawBackground(canvas);
        }
    }

    public class OutlineCheckDrawer extends CheckDrawer {
        @Override
        public void drawBackground(Canvas canvas) {
            // When unchecked, only a ring of stroke width is drawn. When checked, the disc is
            // filled so the tick can be cut out of it.
            if (checked) {
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            super.drawBackground(canvas);
        }

        @Override
        public void drawTick(Canvas canvas) {
            // With XOR, the tick clears the filled disc where they overlap, leaving a transparent
            // tick. The mode is then reset so later background fills draw normally. When
            // unchecked, no tick is drawn at all.
            if (checked) {
                paint.setXfermode(xfermode);
                super.drawTick(canvas);
                paint.setXfermode(null);
            }
        }
    }

    public class CheckDrawer {
        public void drawBackground(Canvas canvas) {
            if (checked) {
                paint.setColor(checkedColor);
            } else {
                paint.setColor(uncheckedColor);
            }
            canvas.drawCircle(0, 0, radius, paint);
        }

        public void drawTick(Canvas canvas) {
            if (checked) {
                paint.setColor(checkedTickColor);
            } else {
                paint.setColor(uncheckedTickColor);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            // The tick is built in a rotated frame: the origin shifts slightly left and down, then
            // turns by -45 degrees. In that frame, the long arm along x becomes the rising stroke,
            // and the half-length arm up the y axis becomes the short stroke. The two arms meet at
            // the bottom corner.
            canvas.translate(-radius / 8f, radius / 3f);
            canvas.rotate(-45);
            Path path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(checkLength, 0);
            path.moveTo(0, 0);
            path.lineTo(0, -checkLength / 2);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    public class ClickListenerWrapper implements OnClickListener {
        public OnClickListener l;

        public ClickListenerWrapper(OnClickListener l) {
            this.l = l;
        }

        @Override
        public void onClick(View v) {
            // The state flips before any notification, so both the change listener and the wrapped
            // click listener see the new value.
            checked = !checked;
            invalidate();
            if (listener != null) {
                listener.onCheckChanged(checked);
            }
            if (l != null) {
                l.onClick(v);
            }
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked);
    }
}
