/*
 * Displays one found user: their avatar, their nickname, and a background around the avatar that
 * shows whether they own a toy. Each constructor inflates the layout and looks up the three child
 * views. After that, setFindingUserBean can fill them with any user's data.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.FindingUserResultBean;

import app.util.ImageLoader;

public class FindingUserView extends LinearLayout {

    public ImageView avatarView;
    public TextView nicknameView;
    public View avatarContainer;

    public FindingUserView(Context context) {
        super(context);
        initViews();
    }

    public FindingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FindingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_finding_user, this);
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        avatarContainer = findViewById(R.id.avatar_container);
    }

    public void setFindingUserBean(FindingUserResultBean.FindingUserBean findingUserBean) {
        ImageLoader.loadImage(getContext(), findingUserBean.getAvatar(), avatarView);
        nicknameView.setText(findingUserBean.getNickname());
        // Boolean.TRUE.equals treats a null hasToy the same as false. A user whose toy status is
        // unknown therefore gets the no-toy background.
        avatarContainer.setBackgroundResource(
                Boolean.TRUE.equals(findingUserBean.getHasToy()) ?
                        R.drawable.finding_big_avatar_user_has_toy_bg :
                        R.drawable.finding_big_avatar_user_no_toy_bg
        );
    }

}
