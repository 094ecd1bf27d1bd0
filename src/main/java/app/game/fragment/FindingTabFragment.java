/*
 * Hosts three swipeable pages under a tab strip and restyles the host activity's window for
 * whichever page is shown. onCreateView looks up the pager, tab layout and filter switch, then
 * setupViewPager installs the adapter, a page-change callback and a TabLayoutMediator that links
 * tabs to pages. Each page change restyles the window through refreshTabs and applyBackground,
 * shows the filter switch only on the middle page, and restyles the tab labels. onDestroyView
 * detaches the mediator and unregisters the same callback instance.
 */
package app.game.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.MainActivity;

import app.ui.AppHelper;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

public class FindingTabFragment extends SimpleImmersionFragment {
    /**
     * Host activity that supplies the image watcher handed to two of the pages, and the parent
     * view and bottom navigation whose backgrounds applyBackground swaps.
     */
    public final MainActivity activity;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Titles in page order; the array length is also the adapter's page count, and any position
     * past 1 is served by the final else branch of createFragment.
     */
    public final int[] tabTitles = {
            R.string.finding,
            R.string.squre,
            R.string.following
    };
    public TabLayoutMediator tabMediator;
    public CheckedTextView filterSwitch;

    public FindingTabFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.main_finding_fragment, null);
        viewPager = view.findViewById(R.id.view_pager);

        tabLayout = view.findViewById(R.id.title_bar);

        filterSwitch = view.findViewById(R.id.moment_filter_switch);

        // Must run after the lookups above, because the adapter and the page callback both read
        // filterSwitch and tabLayout.
        setupViewPager();

        // Styles the window for page 0 directly when the view is created.
        applyBackground(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (tabMediator != null) {
            tabMediator.detach();
        }
        // Unregistering needs the very instance that was registered, which is why the callback
        // lives in a final field.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroyView();
    }

    public final void setupViewPager() {
        final ImageWatcher imageWatcher = activity.getImageWatcher();
        // 预加载数量
        viewPager.setOffscreenPageLimit(1);
        // Page fragments are created lazily by position and owned by this fragment's child
        // fragment manager and lifecycle.
        viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                // fragment数量
                return tabTitles.length;
            }

            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    // 寻找
                    return new FindingStatusFragment();
                } else if (position == 1) {
                    // Only the middle page gets the filter switch, matching the callback, which
                    // shows the switch only at position 1.
                    MyMomentListFragment fragment = new MyMomentListFragment(imageWatcher);
                    // 设置可见性切换键
                    fragment.bindToggle(filterSwitch);
                    return fragment;
                } else {
                    return new MomentImageWatcher(imageWatcher);
                }
            }
        });
        // 注册page变化回调函数
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                final TextView text = new TextView(getContext());
                // Selected tabs use the accent color; otherwise pickTabColor of the tab's own
                // index applies, so tab 0 starts white and tabs 1 and 2 start grey.
                final ColorStateList colorStateList = new ColorStateList(
                        new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                        new int[]{readAccentColor(position), pickTabColor(position)}
                );
                text.setText(tabTitles[position]);
                text.setTextSize(readSmallTabTextSize());
                text.setTextColor(colorStateList);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tab.setCustomView(text);
            }
        });
        // Attaching builds one tab per page and calls onConfigureTab for each one.
        tabMediator.attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initImmersionBar() {
        // do nothing
    }

    public void refreshTabs() {
        // Uses the pager's current item, e.g. item 2 takes the bright moment background.
        applyBackground(viewPager.getCurrentItem());
    }

    public final void applyBackground(int position) {
        // Index 0 is the only dark-styled page; every other index takes the bright branch.
        if (position == 0) { // 0 发现
            activity.getParentView().setBackgroundResource(R.mipmap.bg_main_play_fragment);
            activity.getBottomNavigationView().setBackgroundResource(R.drawable.main_activity_menu_bg);

            AppHelper.setNavigationBarStyle(activity, R.color.color_main_menu, false);
        } else { // 提亮
            activity.getParentView().setBackgroundResource(R.mipmap.bg_user_moment);
            activity.getBottomNavigationView().setBackgroundResource(R.drawable.main_activity_menu_bg_white);

            AppHelper.setNavigationBarStyle(activity, R.color.white, false);
        }
    }

    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            final int itemCount = tabLayout.getTabCount();
            final float smallTabFontSize = readSmallTabTextSize();
            final float largeTabFontSize = readLargeTabTextSize();
            refreshTabs();
            filterSwitch.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < itemCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // A missing tab or custom view ends the whole pass, so tabs after it keep their
                // previous style.
                if (tab == null) {
                    return;
                }
                final TextView textView = (TextView) tab.getCustomView();
                if (textView == null) {
                    return;
                }
                // Example with page 2 selected: tab 2 gets the large size, the accent color and
                // bold, while tabs 0 and 1 get the small size and pickTabColor(2), which is grey.
                // Selecting page 0 makes the other tabs white instead.
                if (tab.getPosition() == position) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTabFontSize);
                    // Setting a single color replaces the selector built in onConfigureTab, so
                    // from then on each tab keeps whatever color the last pass gave it.
                    textView.setTextColor(readAccentColor(position));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTabFontSize);
                    textView.setTextColor(pickTabColor(position));
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    };

    /**
     * White for index 0 and grey for any other index.
     */
    public final int pickTabColor(int position) {
        if (position == 0) {
            return Color.WHITE;
        } else {
            return Color.parseColor("#9E9E9E");
        }
    }

    /**
     * The position argument is ignored, so every tab gets the same accent color.
     */
    public final int readAccentColor(int position) {
        return getResources().getColor(R.color.colorAccent);
    }

    /**
     * getDimension returns pixels, which the page callback passes on with COMPLEX_UNIT_PX.
     */
    public final float readSmallTabTextSize() {
        return getResources().getDimension(R.dimen.sp_19);
    }

    public final float readLargeTabTextSize() {
        return getResources().getDimension(R.dimen.sp_21);
    }
}
