/*
 * Community entry panel with create and join buttons above a two-page promotional banner. All four
 * constructors run init, which inflates the layout into this FrameLayout, looks up the three views
 * and then wires their click handlers and banner pages, so the layout must contain those ids. The
 * create button opens its screen for a result with CREATE_CODE, while the join button opens its
 * screen without expecting one.
 */
package com.tencent.qcloud.tuikit.tuicommunity.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tuikit.tuicommunity.R;
import com.tencent.qcloud.tuikit.tuicommunity.component.banner.BannerView;
import com.tencent.qcloud.tuikit.tuicommunity.ui.page.CreateCommunityActivity;
import com.tencent.qcloud.tuikit.tuicommunity.ui.page.JoinCommunityActivity;
import com.tencent.qcloud.tuikit.tuicommunity.utils.CommunityUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCommunityView extends FrameLayout {
    /**
     * Request code for the create screen. The result comes back to the hosting Activity's
     * onActivityResult, not to this view.
     */
    private static final int CREATE_CODE = 1;

    private View createBtn;
    private View joinBtn;

    private BannerView bannerView;

    public AddCommunityView(@NonNull Context context) {
        super(context);
        init();
    }

    public AddCommunityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddCommunityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddCommunityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view. The returned view is
        // this FrameLayout itself, so the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_add_community_layout, this);
        createBtn = view.findViewById(R.id.create_community);
        joinBtn = view.findViewById(R.id.join_community);
        bannerView = view.findViewById(R.id.banner_view);
        initEvent();
    }

    private void initEvent() {
        // The click handlers cast getContext() to Activity, so the view must be created with an
        // Activity context rather than an application context.
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateCommunityActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, CREATE_CODE);
            }
        });

        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JoinCommunityActivity.class);
                ((Activity) getContext()).startActivity(intent);
            }
        });

        // Banner pages appear in list order: the introduction image first, then the second
        // promotion. Each page's click opens its own web address through CommunityUtil with this
        // view's context.
        List<BannerView.BannerItem> items = new ArrayList<>();
        BannerView.BannerItem item = new BannerView.BannerItem();
        item.setImageUri(R.drawable.community_introduction);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityUtil.openWebUrl(getContext(), "https://cloud.tencent.com/document/product/269/75979");
            }
        });
        items.add(item);

        BannerView.BannerItem item2 = new BannerView.BannerItem();
        item2.setImageUri(R.drawable.community_im_new);
        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityUtil.openWebUrl(getContext(), "https://cloud.tencent.com/act/pro/imnew?from=17971");
            }
        });
        items.add(item2);

        bannerView.setBannerData(items);
    }
}
