/*
 * Builds a hint text above a PatternView in code. Each finished drag hands its digit string to
 * onPatternDrawn, which compares it with the saved pattern or, while setting one, with the first
 * drawing. It updates the hint on failure and finishes on success. firstPattern carries state
 * between the two drawings of the set flow, and only PatternView's touch handling decides which
 * nodes enter a pattern.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;

/**
 * Pattern lock. Without extra.gesture.action (from the splash) the stored pattern unlocks the app
 * and MainActivity opens. From Settings, action 0 sets a pattern (drawn twice, both alike) and
 * action 1 turns the lock off (the stored pattern drawn once); either returns 1000 on success.
 * The pattern is kept as its node digits under gesture.password, the switch under use.gesture.lock.
 */
public class GestureLockActivity extends BaseActivity {
    public static final int ACTION_UNLOCK = -1;
    public static final int ACTION_SET = 0;
    public static final int ACTION_TURN_OFF = 1;
    public static final int RESULT_DONE = 1000;

    public int action;
    public String firstPattern;
    public TextView hintView;
    public PatternView patternView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller that passes no action gets the unlock flow.
        action = getIntent().getIntExtra("extra.gesture.action", ACTION_UNLOCK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(this);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, 48, 0, 48);
        hintView.setText(R.string.gesture_draw);
        root.addView(hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        patternView = new PatternView(this);
        patternView.listener = this::onPatternDrawn;
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void onPatternDrawn(String pattern) {
        // Read on every drawing. When nothing is stored the value is null and no pattern equals
        // it, so unlock and turn-off only show the wrong-pattern hint.
        String saved = PrefsUtil.getStringValue("gesture.password");
        if (action == ACTION_SET) {
            // This is the first drawing of the set flow: it is kept, and the user is asked to
            // repeat it.
            if (firstPattern == null) {
                firstPattern = pattern;
                hintView.setText(R.string.gesture_draw_again);
            } else if (firstPattern.equals(pattern)) {
                PrefsUtil.putString("gesture.password", pattern);
                PrefsUtil.putBoolean("use.gesture.lock", true);
                setResult(RESULT_DONE);
                finish();
            } else {
                // A mismatch discards the first drawing, so the set flow starts over with two
                // fresh drawings.
                firstPattern = null;
                hintView.setText(R.string.gesture_mismatch);
            }
        } else if (!pattern.equals(saved)) {
            hintView.setText(R.string.gesture_wrong);
        } else if (action == ACTION_TURN_OFF) {
            PrefsUtil.remove("gesture.password");
            PrefsUtil.putBoolean("use.gesture.lock", false);
            setResult(RESULT_DONE);
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * A 3 x 3 grid of nodes; a drag joins the nodes it passes (each once) and, on release, hands
     * their indexes 0..8 as a digit string to the listener.
     */
    public static class PatternView extends View {
        public interface PatternListener {
            void onPatternDrawn(String pattern);
        }

        public final List<Integer> selected = new ArrayList<>();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public PatternListener listener;
        public float touchX, touchY;

        public PatternView(Context context) {
            super(context);
            paint.setStrokeWidth(8);
        }

        /**
         * Side of one grid cell, taken from the shorter view side so that the grid stays square;
         * nodeX and nodeY centre it.
         */
        public float cell() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        public float nodeX(int node) {
            // The column is node % 3 and the row is node / 3. Example on a 900 x 1200 view: cell
            // is 300, so node 4 sits at x = 0 + 300 * 1.5 = 450 and y = 150 + 450 = 600.
            return (getWidth() - cell() * 3) / 2 + cell() * (node % 3 + 0.5f);
        }

        public float nodeY(int node) {
            return (getHeight() - cell() * 3) / 2 + cell() * (node / 3 + 0.5f);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // There is no break here: a new touch clears the old pattern, then falls into
                    // the move case so that the node under the finger is taken at once.
                    selected.clear();
                case MotionEvent.ACTION_MOVE:
                    for (int node = 0; node < 9; node++) {
                        // A node is hit within a third of a cell from its centre (100 px in the
                        // example above); contains keeps each node to a single use.
                        if (!selected.contains(node) && Math.hypot(touchX - nodeX(node), touchY - nodeY(node)) < cell() / 3) {
                            selected.add(node);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    StringBuilder pattern = new StringBuilder();
                    for (int node : selected) pattern.append(node);
                    selected.clear();
                    // A release that hit no node is dropped. The list is cleared first, so the
                    // grid is already empty when the listener runs.
                    if (pattern.length() > 0 && listener != null) listener.onPatternDrawn(pattern.toString());
                    break;
                default:
                    // Cancel and any other action throw the drawing away without calling the
                    // listener.
                    selected.clear();
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int node = 0; node < 9; node++) {
                paint.setColor(selected.contains(node) ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
                canvas.drawCircle(nodeX(node), nodeY(node), cell() / 8, paint);
            }
            paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            // Joins the nodes in the order they were hit, then draws a line from the last node to
            // the finger.
            for (int i = 1; i < selected.size(); i++) {
                canvas.drawLine(nodeX(selected.get(i - 1)), nodeY(selected.get(i - 1)), nodeX(selected.get(i)), nodeY(selected.get(i)), paint);
            }
            if (!selected.isEmpty()) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
            }
        }
    }
}
