/*
 * Image slot that shows either a camera placeholder or a rounded image with a delete icon. Taps on
 * either part go to an ImageActionListener together with the slot's index. The owner sets the
 * index and the listener; taps are ignored while no listener is set.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldatro.holyhot.R;

import app.util.ImageLoader;

public class ImageContainerView extends RelativeLayout implements View.OnClickListener {

    public ImageView deleteIcon;
    public ImageView contentImage;

    /**
     * Position reported to the listener; set by the owner through setIndex, 0 until then.
     */
    public int index;

    public ImageActionListener listener;

    public ImageContainerView(Context context) {
        this(context, null);
    }

    public ImageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void showPlaceholder() {
        // INVISIBLE rather than GONE keeps the delete icon's space in the layout while it is
        // hidden.
        deleteIcon.setVisibility(INVISIBLE);
        contentImage.setVisibility(VISIBLE);
        contentImage.setScaleType(ImageView.ScaleType.CENTER);
        contentImage.setImageResource(R.mipmap.icon_camera_gray);
    }

    public void showImage(String imageUrl) {
        contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner radius comes from the dp_8 dimension, truncated to whole pixels.
        int radius = (int) getResources().getDimension(R.dimen.dp_8);
        ImageLoader.loadRoundedImage(getContext(), imageUrl, contentImage, radius);
        deleteIcon.setVisibility(VISIBLE);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly inside it, so
        // the returned view is this container.
        View view = LayoutInflater.from(context).inflate(R.layout.image_container_layout, this);
        deleteIcon = view.findViewById(R.id.delete_icon);
        contentImage = view.findViewById(R.id.image_content);

        deleteIcon.setOnClickListener(this);
        contentImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Taps are told apart by identity against the two child views found in initView.
        if (v == deleteIcon) {
            listener.onDeleteClick(index);
        } else if (v == contentImage) {
            listener.onContentClick(index);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        /**
         * 点击删除图片
         * @param imageIndex
         */
        void onDeleteClick(int imageIndex);

        /**
         * 点击图片
         * @param imageIndex
         */
        void onContentClick(int imageIndex);
    }
}
