/*
 * Shows two ranking pages, heart and duration, in a ViewPager2 driven by a two-button RadioGroup.
 * Swiping is off, so the page changes only when a button is checked or selectTab is called.
 * onPageSelected checks the matching button, which keeps the two in step. The adapter builds
 * HeartRankFragment for page 0 and RankListFragment for page 1. The tab chosen through the
 * constructor is applied once, when the view is created.
 */
package app.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.beldatro.holyhot.R;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameRankFragment extends SimpleImmersionFragment {
    public RadioGroup rankGroup;
    public RadioButton heartRankButton;
    public RadioButton durationRankButton;
    public ViewPager2 viewPager;

    public Context context;
    /**
     * Holds 0 or 1. The constructor keeps the default 0 for any value outside that range.
     */
    public int initialTab = 0;
    public final List<Object> fragmentList = new ArrayList<>();

    public GameRankFragment() {
    }

    /**
     * @param initialTab 0：体力值排行 1：时长排行
     */
    public GameRankFragment(int initialTab) {
        // For example, new GameRankFragment(5) returns here and opens on tab 0.
        if (initialTab < 0 || initialTab > 1) {
            return;
        }

        this.initialTab = initialTab;
    }

    /**
     * Maps the checked button to a page. Any other id leaves the page unchanged.
     */
    private void onRankChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_heart_rank) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.btn_duration_rank) {
            viewPager.setCurrentItem(1);
        }
    }

    public final void setupListeners() {
        rankGroup.setOnCheckedChangeListener(this::onRankChecked);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here also fires onRankChecked, which asks for the page that is
                // already showing.
                switch(position) {
                    case 0: {
                        heartRankButton.setChecked(true);
                        break;
                    }
                    case 1: {
                        durationRankButton.setChecked(true);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Any index other than 1, including negatives, falls back to page 0. The change is animated.
     */
    public final void selectTab(int index) {
        if (index == 1) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View root = View.inflate(context, R.layout.game_rank_fragment, null);

        rankGroup = root.findViewById(R.id.selector);
        heartRankButton = root.findViewById(R.id.btn_heart_rank);
        durationRankButton = root.findViewById(R.id.btn_duration_rank);
        viewPager = root.findViewById(R.id.view_pager);

        RankPagerAdapter pagerAdapter = new RankPagerAdapter(this, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps the other page's fragment alive while one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        // Swiping is disabled, so only the radio buttons and selectTab move between pages.
        viewPager.setUserInputEnabled(false);

        // Listeners are registered before selectTab, so the initial page selection also checks its
        // button through onPageSelected.
        setupListeners();
        selectTab(initialTab);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public static class RankPagerAdapter extends FragmentStateAdapter {
        public RankPagerAdapter(GameRankFragment fragment, List<Object> list) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 is the heart ranking. Any other position gets the list ranking, and
            // getItemCount limits positions to 0 and 1.
            if (position == 0) {
                return new HeartRankFragment();
            } else {
                return new RankListFragment();
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
