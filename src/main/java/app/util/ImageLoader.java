/*
 * Loads images, avatars and drawable resources into ImageViews through Glide. Each method returns
 * early on a null view. The variants differ in transform (none, circle crop, a caller-supplied
 * transform, or center crop with rounded corners), in disk caching, and in the fallback image. An
 * empty URL or a resource that cannot be resolved shows the default avatar directly, without a
 * Glide request.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.beldatro.holyhot.R;

import app.transform.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载图片、头像工具
 */

public class ImageLoader {

    /**
     * Static and mutable: it is the error image used by loadImage, so changing it affects every
     * later call.
     */
    public static int placeholderRes = R.drawable.shape_white_bg_10;

    public static void loadResImage(final Context context, final int placeholder, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The drawable is resolved before loading, so an id that resolves to null falls back to
        // the default avatar rather than an empty view.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), placeholder, null);
        if (drawable != null) {
            Glide.with(context).load(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            // 加载默认头像
            imageView.setImageResource(R.mipmap.icon_default_avatar);
        }
    }

    /**
     * The placeholderRes value is passed on only as the error image. No placeholder is shown while
     * the image loads.
     */
    public static void loadImage(final Context context, final String imageUrl, final ImageView imageView) {
        loadImageWithPlaceholder(context, imageUrl, imageView, placeholderRes);
    }

    public static void loadImageWithPlaceholder(final Context context, final String imageUrl, final ImageView imageView, final int placeholder) {
        if (imageView == null) {
            return;
        }
        // 加载图片
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().error(placeholder))
                .into(imageView);
    }

    public static void loadResAvatar(final Context context, final int placeholder, final ImageView avatarImage) {
        loadResCircleImage(context, placeholder, avatarImage, R.mipmap.icon_default_avatar);
    }

    public static void loadResCircleImage(final Context context, final int placeholder, final ImageView imageView, final int errorDrawableResourceId) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), placeholder, null);
        if (drawable != null) {
            // The same options object is both the placeholder and the error source, so
            // errorDrawableResourceId shows while loading and after a failure. The circle crop is
            // applied on top.
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(drawable)
                    .apply(options.placeholder(errorDrawableResourceId))
                    .apply(RequestOptions
                            .bitmapTransform(new CircleCrop()))
                    .apply(options.error(errorDrawableResourceId))
                    .into(imageView);
        } else {
            // 加载默认头像
            imageView.setImageResource(R.mipmap.icon_default_avatar);
        }
    }

    public static void loadAvatar(final Context context, final String imageUrl, final ImageView avatarImage) {
        loadCircleAvatar(context, imageUrl, avatarImage, R.mipmap.icon_default_avatar);
    }

    public static void loadCircleAvatar(final Context context, final String imageUrl, final ImageView imageView, final int errorDrawableResourceId) {
        if (imageView == null) {
            return;
        }
        // An empty URL always shows the default avatar, even when the caller passed a different
        // errorDrawableResourceId.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(imageUrl)
                    .apply(options.placeholder(errorDrawableResourceId))
                    .apply(RequestOptions
                            .bitmapTransform(new CircleCrop()))
                    .apply(options.error(errorDrawableResourceId))
                    .into(imageView);
        } else {
            // 加载默认头像
            imageView.setImageResource(R.mipmap.icon_default_avatar);
        }
    }

    /**
     * Applies the caller's transform after error handling is set up. Unlike the circle-avatar
     * methods, it does not check for an empty URL.
     */
    public static void loadImageWithTransform(final Context context, final String imageUrl, final ImageView imageView, CircleTransform circleCrop, final int errorDrawableResourceId) {
        if (imageView == null) {
            return;
        }
        // 加载图片
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().error(errorDrawableResourceId))
                .transform(circleCrop)
                .into(imageView);
    }

    public static void loadRoundedImage(final Context context, final String imageUrl, final ImageView imageView, final int radius) {
        // Uses the default avatar as both placeholder and error image.
        loadRoundedImageWithPlaceholder(context, imageUrl, imageView, R.mipmap.icon_default_avatar, radius);
    }

    public static void loadRoundedImageWithPlaceholder(final Context context, final String imageUrl, final ImageView imageView, final int placeholder, final int radius) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {

            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))))
                    .into(imageView);
        } else {
            // An empty URL shows the default avatar, not the placeholder argument.
            imageView.setImageResource(R.mipmap.icon_default_avatar);
        }
    }

}
