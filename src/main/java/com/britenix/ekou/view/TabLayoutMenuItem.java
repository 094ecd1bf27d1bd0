/*
 * Tab menu entry that inflates an icon-and-title layout into itself. It then applies up to three
 * XML attributes: index 0 sets the icon, 1 the title text and 2 the title's color list. Attributes
 * that are not given leave the layout's own values in place.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;

public class TabLayoutMenuItem extends LinearLayout {
    public View itemView;

    public TabLayoutMenuItem(Context context) {
        super(context);
        // With a null attribute set nothing is applied, so the layout's defaults show.
        init(context,null);
    }

    public final void init(Context context,AttributeSet attributeSet) {
        //加载layout，view到本对象中

        itemView = LayoutInflater.from(context).inflate(R.layout.tablayout_menu_item,this,true);

        AppCompatImageView imgView = itemView.findViewById(R.id.menu_icon);
        AppCompatTextView txtView = itemView.findViewById(R.id.menu_title);

        //获取自定义属性文件
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIdArrays.tabLayoutMenuItem);
        int count = typedArray.getIndexCount();

        // getIndexCount counts only the attributes present, and getIndex returns their positions
        // in the attribute array.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == 0) {
                // The pink shape is used only when the attribute's value is not a resource
                // reference.
                imgView.setImageResource(typedArray.getResourceId(attr,R.drawable.shape_pink_20));
            } else if (attr == 1) {
                txtView.setText(typedArray.getString(attr));
            } else if (attr == 2) {
                txtView.setTextColor(typedArray.getColorStateList(attr));
            }
        }

        // Recycled after the loop, once every value has already been applied to the views.
        typedArray.recycle();
    }

    public TabLayoutMenuItem(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }

}
