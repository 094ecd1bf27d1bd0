/*
 * Shows a toggle button and two option views, front and back, that slide apart or back together;
 * picking one reports a TrainingType and the current device model code to a listener. onClick
 * first drops repeat clicks. It then gates the toggle on login and on device support, which
 * ToyModelRegistry decides from the model code. animateSlide moves each supported view by 100dp
 * and flips the shared expanded flag when an animation ends.
 */
package com.britenix.ekou.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldatro.holyhot.R;

import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.util.ClickRateLimiter;
import app.toy.ToyModelRegistry;
import app.screen.ScreenHelper;

public class TrainingTypeSelector extends LinearLayout implements View.OnClickListener {
    /**
     * FRONT is reported for the front view and END for the back view.
     */
    public static enum TrainingType {
        FRONT, END
    }

    public static interface OnTrainingTypeSelectedListener {
        void onTrainingTypeSelected(TrainingType type,String code);
    }

    public View frontView;
    public View backView;
    /**
     * Must be set through setOnTrainingTypeSelected before the front or back view is clicked,
     * because onClick calls it directly.
     */
    public OnTrainingTypeSelectedListener listener;

    /**
     * Becomes true once the views have slid apart. It changes only in onAnimationEnd, so it still
     * holds the old state while an animation runs.
     */
    public boolean expanded;

    public TrainingTypeSelector(Context context) {
        this(context, null);
    }

    public TrainingTypeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainingTypeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TrainingTypeSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.training_type_selector, this);
        frontView = findViewById(R.id.training_type_front);
        backView = findViewById(R.id.training_type_back);
        findViewById(R.id.select_training_type).setOnClickListener(this);

        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Drops the click if ClickRateLimiter judges it a repeat for this view id, before any
        // other check.
        if (ClickRateLimiter.isRepeatClick(viewId)) return;// 防重复点击

        // The model code is read on every click and passed along with the chosen type.
        String code = AppHelper.getCurrentDeviceModelCode();
        if (viewId == R.id.select_training_type) {
            // A user who is not logged in gets the centre popup instead of the slide.
            if (!AppRuntimeData.isLoggedIn()) {
                AppHelper.showCenterPopup(getContext(), getRootView());
                return;
            }

            // front and back pick which views move. For example, a code matching only the Uekou
            // mini check gives front=false and back=true, so only backView slides. A code matching
            // neither check shows the unsupported-device dialog instead.
            boolean front = ToyModelRegistry.isCupOrWs1Model(code);
            boolean back = ToyModelRegistry.isUekouMini(code);
            if (!front && !back) {
                ScreenHelper.showOkDialogRes(R.string.device_not_support_training_tip, null);
                return;
            }
            animateSlide(front, back);
        } else if (viewId == R.id.training_type_front) {
            listener.onTrainingTypeSelected(TrainingType.FRONT, code);
        } else if (viewId == R.id.training_type_back) {
            listener.onTrainingTypeSelected(TrainingType.END, code);
        }
    }

    public final void animateSlide(boolean front, boolean back) {
        // When collapsed, frontView goes from 0 to -offset (left) and backView from 0 to +offset
        // (right); when expanded, both run back to 0.
        float offset = getResources().getDimension(R.dimen.dp_100);
        ObjectAnimator abjZ = ObjectAnimator.ofFloat(frontView, "translationX", expanded ? -offset : 0, expanded ? 0 : -offset);
        ObjectAnimator abjY = ObjectAnimator.ofFloat(backView, "translationX", expanded ? offset : 0, expanded ? 0 : offset);

        abjZ.setDuration(200);
        if (front) {
            abjZ.start();
        }

        // Captures the target state. This is safe even though abjZ may already have started,
        // because expanded is written only when an animation ends.
        final boolean expanded = !this.expanded;
        abjZ.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both listeners write the same target value, so the result is the same whether
                // one view animates or both do.
                TrainingTypeSelector.this.expanded = expanded;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        abjY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TrainingTypeSelector.this.expanded = expanded;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The listener is attached before start, so the end callback is not missed.
        abjY.setDuration(200);
        if (back) {
            abjY.start();
        }
    }

    public void setOnTrainingTypeSelected(OnTrainingTypeSelectedListener listener) {
        this.listener = listener;
    }
}
