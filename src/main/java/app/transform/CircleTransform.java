/*
 * Glide transformation that crops a bitmap to a centred square and paints it as a circle with a
 * ring border. The border width is given in dips and scaled once by the system display density in
 * the constructor. transform ignores the requested output size and delegates to toCircle, which
 * reuses a pooled ARGB_8888 bitmap when one is available.
 */
package app.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {
    public Paint strokePaint;
    public float strokeWidth = 0;

    public CircleTransform(Context context, int strokeWidthDips, int strokePaintColor) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.strokeWidth = strokeWidthDips * density;
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokePaintColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toCircle(pool, toTransform);
    }

    public final Bitmap toCircle(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: a 100x80 bitmap with a 4-pixel stroke gives size (int)(80 - 2) = 78, x = 11 and
        // y = 1.
        int size = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) - strokeWidth / 2);
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The crop and the target are both size by size, so the shader maps the crop onto the
        // circle one to one.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // 绘制边框
        if (strokePaint != null) {
            // The ring is inset by half its width so the whole stroke stays inside the bitmap:
            // radius 39 with a 4-pixel stroke draws at 37, covering 35 to 39.
            canvas.drawCircle(r, r, r - strokeWidth / 2, strokePaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
