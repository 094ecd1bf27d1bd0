// Stand-in for DiscreteScrollView's Pivot (com.yarolegovich:discrete-scrollview, not served),
// written from the calls in app.recycler.transform.ScaleTransformer: the point of a view that an
// item transformer scales about, on one axis.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public static final int AXIS_X = 0, AXIS_Y = 1;
    private final int axis;
    private final float fraction;

    Pivot(int axis, float fraction) {
        this.axis = axis;
        this.fraction = fraction;
    }

    public int getAxis() {
        return axis;
    }

    public void setOn(View view) {
        if (axis == AXIS_X) view.setPivotX(view.getWidth() * fraction);
        else view.setPivotY(view.getHeight() * fraction);
    }

    public enum X {
        CENTER(0.5f);

        private final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }

        public Pivot create() {
            return new Pivot(AXIS_X, fraction);
        }
    }

    public enum Y {
        CENTER(0.5f), BOTTOM(1f);

        private final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }

        public Pivot create() {
            return new Pivot(AXIS_Y, fraction);
        }
    }
}
