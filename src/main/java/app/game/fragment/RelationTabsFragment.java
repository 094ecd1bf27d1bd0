/*
 * Hosts three relation lists in a swipeable pager with matching tabs: friends, following and fans,
 * in that order. initView builds the pager adapter, registers a page callback and attaches a
 * mediator whose configure step gives each tab its own text view with a selected and an unselected
 * color. When a page is selected, the callback walks those text views and makes the current one
 * bold at the selected size, and the rest regular at the unselected size. The titles array drives
 * both the page count and the tab labels, so it must stay in step with createFragment.
 */
package app.game.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beldatro.holyhot.R;

import com.google.android.material.tabs.TabLayoutMediator;
import app.ui.base.BaseDeviceFragment;

public class RelationTabsFragment extends BaseDeviceFragment {

    /**
     * Order matches createFragment: index 0 friends, 1 following, 2 fans; the length of this array
     * is the page count.
     */
    public static final int[] tabTitles = new int[]{R.string.friend, R.string.following, R.string.fans};

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Left empty, so this fragment applies no bar styling of its own.
     */
    @Override
    public void initImmersionBar() {

    }

    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            int tabCount = tabLayout.getTabCount();

            for(int i = 0; i < tabCount; i++) {

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // A missing tab or custom view ends the whole pass, so later tabs keep their
                // earlier style for this selection.
                if(tab == null) return;

                TextView tv = (TextView) tab.getCustomView();
                if(tv == null) return;

                // Example: selecting page 2 makes the third tab bold and the first two plain.
                if(tab.getPosition() == position) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize());
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                }
                else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize());
                    tv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.user_relation_fragment, null);

        tabLayout = root.findViewById(R.id.title_bar);
        viewPager = root.findViewById(R.id.view_pager);
        initView();
        return root;
    }

    public final void initView() {

        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {

            @Override
            public int getItemCount() {
                return getTabTitles().length;
            }

            @Override
            public Fragment createFragment(int position) {
                // Any position above 1 yields the fans list, so the page order here must follow
                // tabTitles.
                return position == 0 ? new FriendListFragment() : (position == 1 ? new FollowingListFragment() : new FansFragment());
            }
        });
        // Registered after tabLayout is assigned, since the callback reads it.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Links the tabs to the pager and gives each tab a custom text view
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> styleTab(tab, position));
        mediator.attach();
    }

    private void styleTab(TabLayout.Tab tab, int position) {

        TextView textView = new TextView(getContext());
        // State sets are matched in order and the empty set matches any state, so the selected
        // entry must come first or the selected color would never show.
        int[][] states = { { android.R.attr.state_selected }, {} };
        int[] colors = { selectedColor(position), getUnselectedColor(position) };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        textView.setText(tabTitles[position]);
        // Starts at the unselected size; onPageSelected resizes the tabs once a page is chosen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize());
        textView.setTextColor(colorStateList);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setMaxLines(1);

        tab.setCustomView(textView);
    }

    public final int selectedTextSize() {
        return getResources().getDimensionPixelSize(R.dimen.sp_19);
    }

    public final int unselectedTextSize() {
        return getResources().getDimensionPixelSize(R.dimen.sp_19);
    }

    public final int selectedColor(int position) {
        return Color.parseColor("#2A2A2A");
    }

    public final int getUnselectedColor(int position) {
        return position == 0 ? Color.parseColor("#9E9E9E") : Color.parseColor("#9E9E9E");
    }


    public static int[] getTabTitles() {
        return tabTitles;
    }
}
