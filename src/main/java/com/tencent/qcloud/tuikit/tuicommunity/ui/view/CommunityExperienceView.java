/*
 * Row showing an experience name and a completion state. The name comes from the content_text XML
 * attribute when the view is inflated, and setExperience can replace it later. setState switches
 * the state label to the completed text and disables the label.
 */
package com.tencent.qcloud.tuikit.tuicommunity.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tuikit.tuicommunity.R;

public class CommunityExperienceView extends FrameLayout {

    private TextView experienceName;
    private TextView experienceState;

    public CommunityExperienceView(@NonNull Context context) {
        super(context);

        // With no AttributeSet the typed array holds no content_text, so the name is set to null
        // and shows empty until setExperience is called.
        init(context, null);
    }

    public CommunityExperienceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommunityExperienceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CommunityExperienceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.community_experience_layout, this);
        experienceName = view.findViewById(R.id.experience_name);
        experienceState = view.findViewById(R.id.experience_state);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommunityExperienceView);
        String nameText = typedArray.getString(R.styleable.CommunityExperienceView_content_text);
        experienceName.setText(nameText);
        // Recycling returns the TypedArray to the framework, so it must come after the last read.
        typedArray.recycle();
    }

    public void setExperience(String text) {
        experienceName.setText(text);
    }

    /**
     * Only true has an effect. False leaves the label's text and enabled state as they were, so it
     * cannot undo a completed state.
     */
    public void setState(boolean hasDone) {
        if (hasDone) {
            experienceState.setText(R.string.community_completed);
            experienceState.setEnabled(false);
        }
    }
}
