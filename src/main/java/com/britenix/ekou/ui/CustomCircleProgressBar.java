/*
 * Circular progress view with two drawing modes chosen by the loading flag. While loading,
 * SpinnerHandler repeatedly advances startAngle and invalidates, so onDraw paints a rotating 120°
 * arc. Otherwise onDraw paints a full background ring in insideColor, an arc for
 * progress/maxProgress and an optional percentage. The constructor reads XML attributes and turns
 * loading on, so progress is shown only after setLoading(false). setProgress changes the progress
 * field through animateProgress, whose updates redraw the view.
 */
package com.britenix.ekou.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;
import app.ui.base.WeakMainHandler;
import com.britenix.ekou.view.HookCheckBox;

/**
 * 自定义View（圆形进度条）
 */
public class CustomCircleProgressBar extends View {
    //外部圆环颜色
    public int outsideColor;
    //外部圆环半径
    public float outsideRadius;
    //内部圆环颜色
    public int insideColor;

    //自定义圆形进度条
    //进度条文字颜色
    public int progressTextColor;
    //进度条文字大小
    public float progressTextSize;
    //进度条选中的宽度
    public float progressWidth;
    //绘制进度
    public float progress;
    //最大进度
    public int maxProgress;

    //起始角度（加载状态）
    public float startAngle;
    //画笔
    public Paint paint;
    public String progressText;//进度文字
    public Rect textBounds;//文字信息的最大边框
    //弧形的矩形区域
    public RectF arcBounds;

    //是否显示文本内容
    public boolean showProgressText;
    /**
     * Index of a DirectionEnum constant that picks where the progress arc starts; a value matching
     * no constant falls back to RIGHT (0°).
     */
    public int direction;

    //加载进度条
    public ValueAnimator animator;

    /**
     * Selects spinner or progress ring in onDraw; while true, SpinnerHandler keeps rescheduling
     * itself, and it stops at the first message handled after this becomes false.
     */
    public boolean loading;
    /**
     * Drives the spinner rotation; it must exist before setLoading(true) runs, because setLoading
     * sends its first message through it.
     */
    public SpinnerHandler handler;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by position in ResourceIdArrays.customCircleProgressBar, so these indexes
     * must follow that array's order. Defaults are: radius 60dp, text 14dp, stroke 10dp, progress
     * 50 of 100, direction BOTTOM.
     */
    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                ResourceIdArrays.customCircleProgressBar, defStyleAttr, 0);
        outsideColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        outsideRadius = typedArray.getDimension(4, HookCheckBox.dp2px(getContext(), 60));
        insideColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.color_F8BEC8));

        progressTextColor = typedArray.getColor(6, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        progressTextSize = typedArray.getDimension(7, HookCheckBox.dp2px(getContext(), 14));
        progressWidth = typedArray.getDimension(8, HookCheckBox.dp2px(getContext(), 10));

        progress = typedArray.getFloat(5, 50f);
        maxProgress = typedArray.getInt(2, 100);
        direction = typedArray.getInt(0, DirectionEnum.BOTTOM.index);

        typedArray.recycle();

        handler = new SpinnerHandler(this);

        // Every new bar starts as a spinner, so the progress ring appears only once a caller
        // switches loading off.
        setLoading(true);


        paint = new Paint();
        textBounds = new Rect();
        arcBounds = new RectF();
    }

    /**
     * 获取要显示的进度文字
     */
    private String getProgressText() {
        // Percentage is truncated toward zero: progress 37.5 of 100 gives 0.375 * 100 = 37.5,
        // shown as "37%".
        return (int) ((progress / maxProgress) * 100) + "%";
    }

    //绘制加载圆环
    public final void drawLoading(Canvas canvas) {
        paint.setColor(outsideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);

        //画弧形
        int center = getWidth() / 2;
        // The arc's square is centered at (width/2, width/2) with side 2 * outsideRadius; the
        // stroke is centered on that path, so half of progressWidth lies outside it.
        arcBounds.left = center - outsideRadius;
        arcBounds.top = center - outsideRadius;
        arcBounds.right = center + outsideRadius;
        arcBounds.bottom = center + outsideRadius;

        // Fixed 120° sweep starting at startAngle, measured clockwise from 3 o'clock as Canvas
        // does; changing startAngle between frames is what makes the arc spin.
        canvas.drawArc(arcBounds, startAngle, 120, false, paint);
    }

    /**
     * 每40毫秒为view增加5度旋转角，完成一周显示大约需要3秒钟
     */
    private static final int WHAT_MESSAGE_ROTATE_LOADING = 0;

    /**
     * 5° every 40 ms is 72 steps per turn, 72 * 40 = 2880 ms.
     */
    private static final int DEFAULT_ROTATION_STEP_DEGREES = 5;
    private static final int DEFAULT_ROTATION_STEP_MS = 40;

    /**
     * Delay before the first rotation step after setLoading(true); 0 queues it at once.
     */
    private static final int DEFAULT_LAUNCH_DELAY = 0;

    /**
     * 绘制进度圆圈
     */
    public final void drawProgress(Canvas canvas) {
        // Both center coordinates come from the width, so the ring sits at the vertical middle
        // only when the view is square; the text below is centered on the measured height instead.
        int center = getWidth() / 2;
        //绘制内部圆
        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        // Background ring for the whole circle; the progress arc is drawn over it in outsideColor.
        canvas.drawCircle(center, center, outsideRadius, paint);

        //绘制进度
        paint.setColor(outsideColor);
        //画弧形
        arcBounds.left = center - outsideRadius;
        arcBounds.top = center - outsideRadius;
        arcBounds.right = center + outsideRadius;
        arcBounds.bottom = center + outsideRadius;

        // Starts at the direction's angle and sweeps negatively, counterclockwise on screen: with
        // the default BOTTOM (90°) and progress 50 of 100 the sweep is -180°, running from bottom
        // through the right side to the top.
        canvas.drawArc(arcBounds, DirectionEnum.angleOf(direction), -(progress / maxProgress) * 360, false, paint);

        if (showProgressText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressTextColor);
            paint.setTextSize(progressTextSize);
            // FILL style and zero stroke width keep the ring's stroke settings from outlining the
            // text.
            paint.setStrokeWidth(0);
            progressText = getProgressText();
            paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Font metric top is negative and bottom positive, so (height - bottom + top) / 2 -
            // top puts the text's middle at the view's middle: height 100, top -20, bottom 5 gives
            // 75 / 2 = 37, then 37 + 20 = 57.
            int baseLine = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            // Horizontally centered using the width of the measured text bounds.
            canvas.drawText(progressText, getMeasuredWidth() / 2.0f - textBounds.width() / 2.0f, baseLine, paint);
        }

    }

    public boolean isLoading() {
        return loading;
    }

    public int getInsideColor() {
        return insideColor;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public int getOutsideColor() {
        return outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    public final void animateProgress(float newProgress) {
        // Always animates from 0 to the new value, not from the current progress;
        // ObjectAnimator.ofFloat with only values resolves to ValueAnimator's static method, so
        // there is no target object.
        animator = ObjectAnimator.ofFloat(0, newProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // postInvalidate requests the redraw even when called off the UI thread; each
                // frame draws the interpolated value.
                postInvalidate();
            }
        });
        // A 10 ms delay and 10 ms duration make the fill look almost immediate.
        animator.setStartDelay(10);
        animator.setDuration(10);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only one mode is drawn per frame, so progress set while loading stays hidden until
        // loading is false.
        if (loading) {
            drawLoading(canvas);
        } else {
            drawProgress(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = specWidthSize;
        } else {
            // Without an exact size the view asks for the diameter plus one stroke width, covering
            // half a stroke on each side: radius 60dp and stroke 10dp give 130dp.
            width = (int) (progressWidth + outsideRadius * 2);
        }
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = specHeightSize;
        } else {
            height = (int) (progressWidth + outsideRadius * 2);
        }
        setMeasuredDimension(width, height);
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;

        //如果是旋转状态，则开始旋转

        if (loading) {
            // Each restart begins at 0°, the 3 o'clock position.
            startAngle = 0;
            // Pending rotate messages are removed first so repeated calls don't start parallel
            // loops, each of which would add its own 5° per step.
            handler.removeMessages(WHAT_MESSAGE_ROTATE_LOADING);
            handler.sendEmptyMessageDelayed(WHAT_MESSAGE_ROTATE_LOADING, DEFAULT_LAUNCH_DELAY);
        }

    }

    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above maxProgress are clamped, so 150 with max 100 animates to 100; negative
        // values throw instead.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        // The field is written only by the animator's updates, so getProgress returns the old
        // value until the animation runs.
        animateProgress(progress);
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * Rotation loop: each handled message advances the bar and posts the next one, until the bar
     * is no longer loading.
     */
    public static final class SpinnerHandler extends WeakMainHandler<CustomCircleProgressBar> {
        public SpinnerHandler(CustomCircleProgressBar bar) {
            super(bar);
        }

        @Override
        public void dispatchMessage(CustomCircleProgressBar bar, Message message) {
            if (!isBarLoading(bar)) {
                return;
            }

            // Advance by 5° and wrap into [0, 360): 355 + 5 = 360 becomes 0.
            setStartAngle(bar, getStartAngle(bar) + DEFAULT_ROTATION_STEP_DEGREES);
            setStartAngle(bar, getStartAngle(bar) % 360.0f);

            bar.invalidate();

            // Re-posting here keeps the loop alive; returning early above ends it.
            sendEmptyMessageDelayed(WHAT_MESSAGE_ROTATE_LOADING, DEFAULT_ROTATION_STEP_MS);
        }
    }

    /**
     * Start positions for the progress arc; index is the value read from the direction attribute
     * and angle is in Canvas degrees, clockwise from 3 o'clock.
     */
    public enum DirectionEnum {
        LEFT(0, 180.0f),
        TOP(1, 270.0f),
        RIGHT(2, 0.0f),
        BOTTOM(3, 90.0f);
        public final int index;
        public final float angle;

        DirectionEnum(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public static float angleOf(final int index) {
            DirectionEnum direction = fromIndex(index);
            if (direction == null) {
                return 0.0f;
            } else {
                return direction.getAngle();
            }
        }

        /**
         * Linear search over the four constants; an index with no match returns RIGHT, so angleOf
         * gives 0° for it.
         */
        public static DirectionEnum fromIndex(int index) {
            for (DirectionEnum direction : values()) {
                if (direction.matches(index)) {
                    return direction;
                }
            }
            return RIGHT;
        }

        public boolean matches(final int index) {
            return this.index == index;
        }

        public float getAngle() {
            return angle;
        }
    }


    /**
     * Static accessors that SpinnerHandler uses to read and write the bar's rotation state.
     */
    public static boolean isBarLoading(CustomCircleProgressBar bar) {
        return bar.isLoading();
    }

    public static float getStartAngle(CustomCircleProgressBar bar) {
        return bar.startAngle;
    }

    public static float setStartAngle(CustomCircleProgressBar bar, float newVal) {
        bar.startAngle = newVal;
        return bar.startAngle;
    }

    /**
     * Sets progress directly, with no animation or redraw, and returns the stored value.
     */
    public static float setAnimatedProgress(CustomCircleProgressBar bar, float newVal) {
        bar.progress = newVal;
        return bar.progress;
    }

}
