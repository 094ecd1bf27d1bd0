/*
 * Adapts a Glide bitmap target to an ImageWatcher load callback. It relays the start, ready and
 * failed events unchanged, so that Glide can feed images straight into the watcher.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ch.ielse.view.imagewatcher.ImageWatcher;

/**
 * 图片加载至监听器的桥梁
 */
public class BitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * May be null; each relay then does nothing.
     */
    public final ImageWatcher.LoadCallback listener;

    public BitmapTarget(final ImageWatcher.LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        if (listener != null) {
            listener.onResourceReady(resource);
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
