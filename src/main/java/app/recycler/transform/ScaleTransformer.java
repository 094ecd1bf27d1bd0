/*
 * Scales each page by its distance from the centre position: position 0 gets the largest scale and
 * ±1 the smallest, the same on both axes and around configurable pivots. The Builder creates one
 * transformer, checks that each pivot belongs to its axis, and derives scaleRange from maxScale
 * minus the min scale when build runs. Without the builder the defaults give 0.8 at ±1 and 1.0 at
 * the centre.
 */
package app.recycler.transform;

import android.view.View;

import com.yarolegovich.discretescrollview.transform.Pivot;

public class ScaleTransformer implements PageTransformer {
    public float minScale;
    public Pivot pivotX;
    public Pivot pivotY;
    public float scaleRange;

    public static class Builder {
        public float maxScale;
        public ScaleTransformer transformer;

        public final void checkPivotAxis(Pivot pivot, int axis) {
            if (pivot.getAxis() != axis) {
                // Rejects a Y pivot passed for X or an X pivot passed for Y.
                throw new IllegalArgumentException("You passed a Pivot for wrong axis.");
            }
        }

        public ScaleTransformer build() {
            // Derived here rather than in the setters, so setMaxScale and setMinScale may be
            // called in any order; the default maxScale of 1.0 applies when it is never set.
            this.transformer.setScaleRange(this.maxScale - this.transformer.getMinScale());
            return this.transformer;
        }

        public Builder setMaxScale(float f) {
            this.maxScale = f;
            return this;
        }

        public Builder setMinScale(float f) {
            transformer.setMinScale(f);
            return this;
        }

        public Builder setPivotX(Pivot.X x) {
            applyPivotX(x.create());
            return this;
        }

        public Builder applyPivotX(Pivot pivot) {
            checkPivotAxis(pivot, Pivot.AXIS_X);
            transformer.assignPivotX(pivot);
            return this;
        }

        public Builder setPivotY(Pivot.Y y) {
            applyPivotY(y.create());
            return this;
        }

        public Builder applyPivotY(Pivot pivot) {
            checkPivotAxis(pivot, Pivot.AXIS_Y);
            transformer.assignPivotY(pivot);
            return this;
        }

        public Builder() {
            transformer = new ScaleTransformer();
            maxScale = 1.0f;
        }
    }

    public ScaleTransformer() {
        pivotX = Pivot.X.CENTER.create();
        pivotY = Pivot.Y.CENTER.create();
        minScale = 0.8f;
        scaleRange = 0.2f;
    }

    private void setMinScale(float f) {
        minScale = f;
    }

    public float getMinScale() {
        return minScale;
    }

    private void assignPivotX(Pivot pivot) {
        pivotX = pivot;
    }

    private void assignPivotY(Pivot pivot) {
        pivotY = pivot;
    }

    private void setScaleRange(float f) {
        scaleRange = f;
    }

    @Override
    public void transformPage(View view, float position) {
        // Pivots are placed before scaling so the scale is applied around them.
        pivotX.setOn(view);
        pivotY.setOn(view);
        // Example: minScale 0.8 and range 0.2 at position 0.5 give 0.8 + 0.2 × 0.5 = 0.9; beyond
        // ±1 the factor turns negative and the scale falls below minScale.
        float abs = 1.0f - Math.abs(position);
        float scale = minScale + (scaleRange * abs);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
