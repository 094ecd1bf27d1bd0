// Stand-in for BadgeView's QBadgeView (q.rorbin:badgeview, not served), written from the project's
// calls: draws a red count badge in the overlay of the view it is bound to, at the given gravity and
// offset; 0 hides it, more than 99 shows "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float padding;
    private float offsetX;
    private float offsetY;
    private boolean shadow = true;

    public QBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        padding = 4 * density;
        offsetX = offsetY = 1 * density;
    }

    public Badge bindTarget(View view) {
        if (target != null) target.getOverlay().remove(drawable);
        target = view;
        view.getOverlay().add(drawable);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        place();
        return this;
    }

    public Badge setShowShadow(boolean showShadow) {
        shadow = showShadow;
        place();
        return this;
    }

    /** Space around the text, in pixels. */
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = padding;
        place();
        return this;
    }

    /** Distance from the target's edges at the gravity corner, in pixels. */
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        place();
        return this;
    }

    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    private String text() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    private void place() {
        if (target == null) return;
        if (number <= 0) {
            drawable.setBounds(0, 0, 0, 0);
        } else {
            Paint.FontMetrics fm = paint.getFontMetrics();
            int h = (int) (fm.descent - fm.ascent + padding * 2);
            int w = Math.max(h, (int) (paint.measureText(text()) + padding * 2));
            Rect outer = new Rect(0, 0, target.getWidth(), target.getHeight());
            Rect out = new Rect();
            Gravity.apply(gravity, w, h, outer, (int) offsetX, (int) offsetY, out);
            drawable.setBounds(out);
        }
        drawable.invalidateSelf();
        target.invalidate();
    }

    private class BadgeDrawable extends Drawable {
        private final RectF rect = new RectF();

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (number <= 0 || b.isEmpty()) return;
            rect.set(b);
            paint.setColor(Color.RED);
            if (shadow) paint.setShadowLayer(2, 0, 1, 0x66000000);
            else paint.clearShadowLayer();
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
            paint.clearShadowLayer();
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text(), rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
