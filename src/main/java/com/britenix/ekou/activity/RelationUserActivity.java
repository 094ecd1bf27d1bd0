/*
 * Shows one user relation list (friends, following, blacklist or fans), chosen by an int extra,
 * inside a ViewPager2. Exactly one fragment is added to a list shared with the adapter, and the
 * tab selector is hidden. The selector's buttons and the pager are still wired to follow each
 * other. The title, fragment and starting page all come from the same type value.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.ui.TitleBar;

import app.ui.AppHelper;
import app.game.fragment.BlacklistFragment;
import app.game.fragment.FansFragment;
import app.game.fragment.FollowingListFragment;
import app.game.fragment.FriendListFragment;

import java.util.ArrayList;
import java.util.List;

public class RelationUserActivity extends BaseActivity {
    public RadioGroup typeSelector;
    public RadioButton friendsButton;
    public RadioButton fansButton;
    public ViewPager2 viewPager;
    /**
     * Holds the single fragment chosen in onCreate. The adapter reads this same list.
     */
    public final List<Object> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_user);
        // Defaults to 1 (following). 0 is friends and 3 is the blacklist; 2 and any other value
        // fall through to fans.
        int type = getIntent().getIntExtra("extra_relation_user_type", 1);
        TitleBar titleBar = findViewById(R.id.title_bar);
        typeSelector = findViewById(R.id.user_type_selector);
        friendsButton = findViewById(R.id.btn_user_friends);
        followingButton = findViewById(R.id.btn_user_following);
        fansButton = findViewById(R.id.btn_user_fans);
        viewPager = findViewById(R.id.view_pager);
        // With one page there is nothing to switch between, so the selector is hidden.
        typeSelector.setVisibility(View.GONE);
        // Tab labels start with a count of zero.
        setFriendsTitle(0);
        setFollowingTitle(0);
        setFansTitle(0);
        switch (type) {
            case 0:
                titleBar.setTitle(R.string.friend);
                fragments.add(new FriendListFragment());
                break;
            case 1:
                titleBar.setTitle(R.string.following);
                fragments.add(new FollowingListFragment());
                break;
            case 3:
                titleBar.setTitle(R.string.blacklist);
                fragments.add(new BlacklistFragment());
                break;
            // Covers type 2 and any unrecognised value.
            default:
                titleBar.setTitle(R.string.fans);
                fragments.add(new FansFragment());
        }
        RelationPagerAdapter adapter = new RelationPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F0F0F0)
                .autoStatusBarDarkModeEnable(true, 0)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();

        setupListeners();
        AppHelper.submitBlockAction(this, UserBlockAction.CHAT);

        // The blacklist is the only page, so it sits at index 0
        if (type == 3) {
            viewPager.setCurrentItem(0, false);
        } else {
            // ViewPager2 clamps the index to its item count, so with one page types 1 and 2 also
            // land on index 0.
            viewPager.setCurrentItem(type, false);
        }

    }

    public final void setupListeners() {
        // The selector and pager follow each other both ways. Friends maps to 0, following to 1
        // and fans to 2.
        typeSelector.setOnCheckedChangeListener((group, checkedId) -> onTypeChecked(group, checkedId));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onTypeChecked, which sets the pager to the page
                // already selected.
                switch (position) {
                    case 0:
                        friendsButton.setChecked(true);
                        break;
                    case 1:
                        followingButton.setChecked(true);
                        break;
                    case 2:
                        fansButton.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTypeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_user_following) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.btn_user_fans) {
            viewPager.setCurrentItem(2);
        } else if (checkedId == R.id.btn_user_friends) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * The count is formatted into the tab label by AppHelper.
     */
    public void setFriendsTitle(int count) {
        friendsButton.setText(AppHelper.formatFriendCount(this, count));
    }

    public void setFollowingTitle(int count) {
        followingButton.setText(AppHelper.formatFollowingCount(this, count));
    }

    public void setFansTitle(int count) {
        fansButton.setText(AppHelper.formatFansCount(this, count));
    }

    /**
     * Every position returns the list entry at that index. Cases 0 to 2 behave the same as the
     * default case.
     */
    public static class RelationPagerAdapter extends FragmentStateAdapter {
        public final List<Object> fragments;

        public RelationPagerAdapter(RelationUserActivity activity, List<Object> fragments) {
            super(activity);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return (Fragment) fragments.get(0);
                case 1:
                    return (Fragment) fragments.get(1);
                case 2:
                    return (Fragment) fragments.get(2);
                default:
                    return (Fragment) fragments.get(position);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which holds one fragment here.
            return fragments.size();
        }
    }

    /**
     * Assigned in onCreate along with the other buttons.
     */
    public RadioButton followingButton;
}
