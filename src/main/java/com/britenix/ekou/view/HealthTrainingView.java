/*
 * Draws a circle filled with a vertical gradient and covers it with a translucent white disc whose
 * radius changes during a timed animation. startAnimation drives the "progress" property through
 * setProgress, and each step redraws the view. The listener is told when a run ends. The gradient
 * and both paints are built in onSizeChanged, so colours passed to setColors take effect only at
 * the next size change.
 */
package com.britenix.ekou.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

public class HealthTrainingView extends View {
    public Paint mFillPaint;
    public Paint mHighlightPaint;
    public ObjectAnimator mAnimator;
    public OnFinishListener mListener;
    public int startColor = Color.parseColor("#5AB9CF");
    public int endColor = Color.parseColor("#75D3B9");

    public HealthTrainingView(Context context) {
        this(context, null);
    }

    public HealthTrainingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthTrainingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HealthTrainingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void pauseAnimation() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    public void resumeAnimation() {
        if (mAnimator != null) {
            mAnimator.resume();
        }
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void startAnimation(boolean isHalf, int duration) {
        // The property name "progress" is resolved by reflection to setProgress. With isHalf, the
        // disc grows from half size to full size; otherwise it shrinks from full size to half.
        // Each call builds a new animator and stores it for the pause and resume calls.
        mAnimator = ObjectAnimator.ofFloat(this, "progress", isHalf ? new float[]{0.5f, 1} : new float[]{1f, 0.5f});
        mAnimator.setRepeatCount(0);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    /**
     * Keep stops code-shrinking tools from removing or renaming this setter, which the animator
     * reaches only by its name through reflection.
     */
    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public LinearGradient gradient;
    public float progress;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        {
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);

            canvas.drawCircle(width >> 1, height >> 1, width >> 1, mFillPaint);
        }
        {
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setAntiAlias(true);
            // The highlight radius is half the width scaled by progress. For a 200 px wide view,
            // progress 0.5 gives a disc of radius 50, and progress 1 gives a disc covering the
            // whole fill circle.
            canvas.drawCircle(width >> 1, height >> 1, (width >> 1) * progress, mHighlightPaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int x0 = w >> 1;
        // The gradient runs from top to bottom along the centre line. It is rebuilt on every size
        // change, using whatever colours setColors last stored.
        gradient = new LinearGradient(x0, 0, x0, h, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.REPEAT);
        mFillPaint = new Paint();
        mFillPaint.setShader(gradient);
        mHighlightPaint = new Paint();
        mHighlightPaint.setColor(Color.parseColor("#22FFFFFF"));
    }

    public interface OnFinishListener {
        void onEnd();
    }
}
