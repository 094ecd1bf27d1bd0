package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ch.ielse.view.imagewatcher.ImageWatcher;

/**
 * 图片加载至监听器的桥梁
 */
public class BitmapTarget extends d.b.a.p.j.i_2<Bitmap> {

    /**
     * May be null; every callback then does nothing.
     */
    public final ImageWatcher.h_2 listener;

    public BitmapTarget(final ImageWatcher.h_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, d.b.a.p.k.b_2<? super Bitmap> glideAnimation) {
        if (listener != null) {
            listener.a(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        if (listener != null) {
            listener.onLoadStarted(placeholderDrawable);
        }
    }
}
