// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: the bottom dialog every picker is: a bar with cancel, a label and OK over the picker's wheels; OK hands the picked value on.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ModalDialog extends Dialog {
    protected final Activity activity;
    private final TextView cancelView;
    private final TextView okView;
    private final TextView labelView;
    private int animationStyle;

    protected ModalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        cancelView = new TextView(activity);
        cancelView.setText(android.R.string.cancel);
        cancelView.setPadding(pad, pad, pad, pad);
        okView = new TextView(activity);
        okView.setText(android.R.string.ok);
        okView.setPadding(pad, pad, pad, pad);
        labelView = new TextView(activity);
        labelView.setGravity(Gravity.CENTER);
        cancelView.setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
    }

    /** The wheels of this picker. */
    protected abstract View createBody();

    /** Hands the picked value to the listener. */
    protected abstract void onOk();

    public TextView getOkView() {
        return okView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setAnimationStyle(int style) {
        animationStyle = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(cancelView);
        bar.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(okView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(createBody(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) window.setWindowAnimations(animationStyle);
        }
    }

    /** A wheel showing the given texts, on row index. */
    protected android.widget.NumberPicker wheel(String[] texts, int index) {
        // The wheels in this stub are the platform NumberPicker, so they look and scroll as
        // Android's widget does, while the library draws its own WheelView for every picker.
        android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        setTexts(wheel, texts);
        wheel.setValue(Math.max(0, Math.min(index, texts.length - 1)));
        wheel.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    protected static void setTexts(android.widget.NumberPicker wheel, String[] texts) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        wheel.setWrapSelectorWheel(false);
    }
}
