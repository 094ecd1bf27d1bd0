/*
 * Hosts a single conversation list fragment, created with the "stranger" argument, inside a
 * ViewPager2 with swiping turned off, under a title bar styled by ImmersionBar.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;
import com.britenix.ekou.activity.base.BaseActivity;

import java.util.Collections;
import java.util.List;

public class StrangerMessageActivity extends BaseActivity {

    /**
     * Pager adapter backed by a list of ready-made fragment objects; each entry must be a Fragment
     * or the cast in createFragment throws ClassCastException, and the page count is the list
     * size.
     */
    public static class FragmentListAdapter extends FragmentStateAdapter {
        public final List<Object> items;

        public FragmentListAdapter(FragmentActivity activity, List<Object> items) {
            super(activity);
            this.items = items;
        }

        @Override
        public Fragment createFragment(int position) {
            // Hands back the stored instance for that position rather than constructing a new
            // fragment.
            return (Fragment) items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_message);
        ViewPager2 viewPager2 = findViewById(R.id.fragment_container);
        TUIConversationFragment fragment = new TUIConversationFragment("stranger");
        viewPager2.setAdapter(new FragmentListAdapter(this, Collections.singletonList(fragment)));
        viewPager2.setOffscreenPageLimit(1);
        // With one page and user input disabled, the pager never changes page; it only hosts the
        // fragment.
        viewPager2.setUserInputEnabled(false);
        viewPager2.setCurrentItem(0, false);
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar)
                .statusBarDarkFont(true, 0f)
                .navigationBarColor(R.color.color_main_menu, 1.0f)
                .init();
    }
}
