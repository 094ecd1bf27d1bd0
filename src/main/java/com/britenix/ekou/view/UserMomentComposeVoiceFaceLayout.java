/*
 * A composing panel for voice or face content that only inflates a fixed layout into itself. All
 * three constructors chain to the three-argument one, which calls initLayout. It keeps no
 * references to its child views.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldatro.holyhot.R;

public class UserMomentComposeVoiceFaceLayout extends ConstraintLayout {

    public UserMomentComposeVoiceFaceLayout(Context context) {
        this(context, null);
    }

    public UserMomentComposeVoiceFaceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserMomentComposeVoiceFaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context, attrs);
    }

    public final void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this ConstraintLayout.
        inflater.inflate(R.layout.layout_user_moment_compose_voice_face, this);
    }
}
