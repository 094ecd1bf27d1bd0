/*
 * Shows one health training page in a classic ViewPager, through a FragmentPagerAdapter that reads
 * a list the activity fills.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;

import app.game.fragment.HealthTrainingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainHealthActivity extends BaseActivity {

    public final List<Object> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_health);
        ViewPager pager = findViewById(R.id.view_pager);
        // The adapter keeps this same list object, so the fragment added right after construction
        // is counted when setAdapter runs.
        HealthPagerAdapter adapter = new HealthPagerAdapter(getSupportFragmentManager(), fragments);
        HealthTrainingFragment trainingFragment = new HealthTrainingFragment();
        fragments.add(trainingFragment);
        pager.setAdapter(adapter);
        // The page limit equals the list size, which is 1 here, so the single page is always kept.
        pager.setOffscreenPageLimit(fragments.size());
    }

    public static class HealthPagerAdapter extends FragmentPagerAdapter {

        public final List<Object> fragments;

        public HealthPagerAdapter(FragmentManager fm, List<Object> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Both branches return the fragment at the given position, so every page comes
            // straight from the list.
            if (position == 0) {
                return (Fragment) fragments.get(position);
            } else {
                return (Fragment) fragments.get(position);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
