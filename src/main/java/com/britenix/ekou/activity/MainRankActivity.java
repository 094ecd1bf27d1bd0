/*
 * Shows one GameRankFragment in a ViewPager2 under a title bar with an immersive status bar. The
 * fragment's type comes from the "extra.start.fragment" intent extra, default 0.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.game.fragment.GameRankFragment;

public class MainRankActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rank);
        int fragmentType = getIntent().getIntExtra("extra.start.fragment", 0);
        ViewPager2 pager = findViewById(R.id.view_pager);
        RankPagerAdapter pagerAdapter = new RankPagerAdapter(MainRankActivity.this, fragmentType);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // The transparent bar lets the content draw under the status bar. Passing the title bar
        // lets ImmersionBar offset it so the status bar does not cover it.
        ImmersionBar.with(this)
                .titleBar(titleBar, true)
                .transparentBar()
                .statusBarDarkFont(false, 0f)
                .navigationBarColor(R.color.color_main_menu)
                .navigationBarDarkIcon(true, 0f)
                .init();
    }

    /**
     * Always reports one page. Each time the pager asks, it builds a new GameRankFragment with the
     * stored type, so a recreated page keeps the same type.
     */
    public static class RankPagerAdapter extends FragmentStateAdapter {
        public final int fragmentType;

        public RankPagerAdapter(MainRankActivity activity, int fragmentType) {
            super(activity);
            this.fragmentType = fragmentType;
        }

        @Override
        public Fragment createFragment(int position) {
            // 每次根据传入的type新建fragment
            return new GameRankFragment(fragmentType);
        }

        @Override
        public int getItemCount() {
            // 只返回一个
            return 1;
        }
    }
}
