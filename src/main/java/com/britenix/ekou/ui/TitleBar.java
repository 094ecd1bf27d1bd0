/*
 * Builds a title bar by inflating layout_titlebar into this RelativeLayout and configuring its
 * child views from the styled attributes. When the context is an Activity, the back area calls
 * onBackPressed by default. Setters let callers change the title, the right-side text, icon and
 * click handling, and the visibility of each part after inflation. In the layout editor the
 * constructor returns before inflating, so every view field stays null.
 */
package com.britenix.ekou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.view.DeviceBatteryView;

import app.card.ResourceIdArrays;
import app.util.CommonUtils;

public class TitleBar extends RelativeLayout {

    private ImageView backImage;
    private View backLayout;
    private TextView titleView;
    private ImageView rightImageView;
    private TextView rightTextView;
    private TextView leftTextView;
    private View rightLayout;
    private DeviceBatteryView batteryView;
    private ImageView centerImage;
    private String title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returns before inflation, so in edit mode none of the child-view fields are set.
        if (isInEditMode()) {
            return;
        }
        parseAttributes(context, attrs);
        // Installs the default back action only for Activity contexts; setBackLayoutClickListener
        // replaces it.
        if (context instanceof Activity) {
            backLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) context).onBackPressed();
                }
            });
        }
    }

    /**
     * Inflates the bar and applies the styled attributes. Indexes into ResourceIdArrays.titleBar are read as 0
     * title, 1 left text, 2 back image, 3 right image, 5 right text, 6 show battery, 7 show back
     * image, 8 title color, 9 center image.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_titlebar, this);
        titleView = v.findViewById(R.id.tv_titlebar_name);
        centerImage = v.findViewById(R.id.iv_titlebar_center);
        backImage = v.findViewById(R.id.iv_titlebar_left);
        leftTextView = v.findViewById(R.id.tv_left_text);
        backLayout = v.findViewById(R.id.layout_titlebar_left);
        rightLayout = v.findViewById(R.id.layout_titlebar_right);
        rightTextView = v.findViewById(R.id.btn_titlebar_right);
        rightImageView = v.findViewById(R.id.ib_titlebar_right);
        batteryView = v.findViewById(R.id.device_battery);

        TypedArray b = context.obtainStyledAttributes(attrs, ResourceIdArrays.titleBar);
        // Kept in the title field; when the value is not a valid string, setTitle("") stores an
        // empty string instead.
        title = b.getString(0);

        if (CommonUtils.isValidString(title)) {
            setTitle(title);
        } else {
            setTitle("");
        }

        int backImageRes = b.getResourceId(2, R.mipmap.icon_arrow_back_white);
        backImage.setImageResource(backImageRes);

        // Falls back to white, and the right text below reuses this same colour.
        int titleTextColor = b.getColor(8, Color.parseColor("#FFFFFF"));
        titleView.setTextColor(titleTextColor);

        // The default of -1 fails the greater-than-zero check, so the centre image is hidden
        // unless a resource is given.
        int centerImageRes = b.getResourceId(9, -1);
        if (centerImageRes > 0) {
            centerImage.setImageResource(centerImageRes);
            centerImage.setVisibility(VISIBLE);
        } else {
            centerImage.setVisibility(GONE);
        }

        boolean isShowBackImage = b.getBoolean(7, true);
        backImage.setVisibility(isShowBackImage ? VISIBLE : GONE);

        String rightTextViewText = b.getString(5);
        rightTextView.setTextColor(titleTextColor);
        if (CommonUtils.isValidString(rightTextViewText)) {
            rightTextView.setText(rightTextViewText);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }

        int rightImageViewRes = b.getResourceId(3, -1);
        if (rightImageViewRes > 0) {
            rightImageView.setImageResource(rightImageViewRes);
            rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }

        // The left text is only made visible here; when the attribute is absent, its visibility
        // stays as the layout defines it.
        String leftTextViewText = b.getString(1);
        if (CommonUtils.isValidString(leftTextViewText)) {
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftTextViewText);
        }

        // The battery view is hidden unless the attribute is explicitly true.
        boolean isShowBattery = b.getBoolean(6, false);
        if (isShowBattery) {
            batteryView.setVisibility(VISIBLE);
        } else {
            batteryView.setVisibility(GONE);
        }

        // Recycled only after every index has been read, because the TypedArray must not be used
        // afterwards.
        b.recycle();
    }

    public View getBackView() {
        return backLayout;
    }

    public DeviceBatteryView getBatteryView() {
        return batteryView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Returns the last string given to setTitle, which is null if setTitle received null.
     */
    public String getTitle() {
        return title;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBackLayoutClickListener(OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBackLayoutVisibility(int Visibility) {
        backLayout.setVisibility(Visibility);
    }

    /**
     * Always makes the centre image visible, even if parseAttributes hid it.
     */
    public void setCenterImageRes(int res) {
        centerImage.setImageResource(res);
        centerImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageViewVisibility(int visibility) {
        rightImageView.setVisibility(visibility);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int Visibility) {
        rightLayout.setVisibility(Visibility);
    }

    /**
     * Shows the right text even when the given text is empty.
     */
    public void setRightText(String text) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void setRightTextVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * Stores a String copy for getTitle, but the view receives the original CharSequence, so any
     * spans are kept on screen.
     */
    public void setTitle(CharSequence title) {
        this.title = title == null ? null : title.toString();
        titleView.setText(title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar takes up no layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
