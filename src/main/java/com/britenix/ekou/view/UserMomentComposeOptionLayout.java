/*
 * A tappable option row for composing a moment. It inflates a fixed layout into itself and keeps
 * its three image views and two text views in public fields. It then applies up to four custom XML
 * attributes: the content icon, the next icon, the title icon and the title text. setContent and
 * setIconContent change the content text and the content icon later; they rely on initLayout
 * having run, which every constructor does by chaining to the three-argument one.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldatro.holyhot.R;

import app.card.ResourceIdArrays;

public class UserMomentComposeOptionLayout extends ConstraintLayout {

    public ImageView nextIcon;
    public ImageView iconContent;
    public ImageView titleIcon;
    public TextView title;
    public TextView content;

    public UserMomentComposeOptionLayout(Context context) {
        this(context, null);
    }

    public UserMomentComposeOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserMomentComposeOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(attrs);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setIconContent(int resourceId) {
        iconContent.setImageResource(resourceId);
    }

    /**
     * Inflating with this as the root attaches the children directly to this layout, so the
     * lookups below find them. It must run before any setter uses the fields.
     */
    public final void initLayout(AttributeSet attrs) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_user_moment_compose_option, this);
        nextIcon = layout.findViewById(R.id.icon_next);
        iconContent = layout.findViewById(R.id.icon_content);
        titleIcon = layout.findViewById(R.id.icon_title);
        title = layout.findViewById(R.id.title);
        content = layout.findViewById(R.id.content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIdArrays.userMomentComposeOptionLayout);
        int count = typedArray.getIndexCount();

        // getIndexCount covers only the attributes actually set in XML, so an attribute that is
        // left out keeps the layout's own default.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            // attr is the position of the attribute within the styleable array
            switch (attr) {
                case 0:
                    // rsId is declared in the first case but its scope is the whole switch block,
                    // which is why the later cases can assign to it without declaring it again.
                    // Any index other than 0 to 3 is ignored.
                    int rsId = typedArray.getResourceId(attr, 0);
                    iconContent.setImageResource(rsId);
                    break;
                case 1:
                    rsId = typedArray.getResourceId(attr, 0);
                    nextIcon.setImageResource(rsId);
                    break;
                case 2:
                    rsId = typedArray.getResourceId(attr, 0);
                    titleIcon.setImageResource(rsId);
                    break;
                case 3:
                    String titleText = typedArray.getString(attr);
                    title.setText(titleText);
                    break;
            }
        }

        // The TypedArray is given back after the loop and must not be read afterwards.
        typedArray.recycle();
    }
}
