/*
 * Settings-style row built from layout_line_item and configured from XML attributes: a left icon,
 * main text, optional right text, optional right icon and an optional message count. initView
 * reads the attributes once, at construction. setRightText and setRightIcon change the right side
 * afterwards.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;

public class LineItemLinearLayout extends LinearLayout {

    public ImageView rightIcon;
    public TextView mainTextView;
    public TextView rightTextView;
    public TextView messageCountView;

    public LineItemLinearLayout(Context context) {
        this(context, null);
    }

    public LineItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_item, this);

        // Indexes below are positions in ResourceIdArrays.lineItemLinearLayout and must follow that
        // array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIdArrays.lineItemLinearLayout);

        ImageView leftIcon = view.findViewById(R.id.left_icon);
        rightIcon = view.findViewById(R.id.right_icon);
        mainTextView = view.findViewById(R.id.main_text);
        rightTextView = view.findViewById(R.id.right_text);
        messageCountView = view.findViewById(R.id.message_count);

        // -1 marks a missing resource attribute: with no left icon the layout's own image stays,
        // and with no right icon the right icon is hidden.
        int iconSrc = typedArray.getResourceId(0, -1);
        int rIconSrc = typedArray.getResourceId(3, -1);
        boolean isShowMessageCount = typedArray.getBoolean(6, false);
        // The left icon shows by default; only an explicit false hides it.
        if(!typedArray.getBoolean(5, true)){
            leftIcon.setVisibility(GONE);
        }
        String text = typedArray.getString(1);

        if (iconSrc != -1) {
            leftIcon.setImageResource(iconSrc);
        }
        if (rIconSrc != -1) {
            rightIcon.setImageResource(rIconSrc);
        } else {
            rightIcon.setVisibility(GONE);
        }

        // The message count is hidden unless its flag is true, and its text is read only in that
        // case.
        messageCountView.setVisibility(isShowMessageCount ? VISIBLE : GONE);
        if(isShowMessageCount){
            String messageCount = typedArray.getString(2);
            messageCountView.setText(messageCount);
        }

        String rightText = typedArray.getString(4);
        // The right text view is removed from the layout when the attribute is missing or empty.
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setText(rightText);
        }
        mainTextView.setText(text);

        // view is this layout, so the whole row takes clicks and focus.
        view.setClickable(true);
        view.setFocusable(true);
        typedArray.recycle();
    }

    /**
     * Always shows the view, even for an empty string, undoing the GONE that initView may have
     * set.
     */
    public void setRightText(String rightText) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(rightText);
    }

    /**
     * Non-positive ids hide the icon with INVISIBLE, which keeps its space, unlike the GONE used
     * in initView.
     */
    public void setRightIcon(int iconSrc) {
        if (iconSrc > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(iconSrc);
        } else {
            rightIcon.setVisibility(INVISIBLE);
        }
    }
}
