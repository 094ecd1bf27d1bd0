/*
 * Shows the moments of one user, whose id comes from the intent, in a single fragment held by a
 * view pager that cannot be swiped. The activity also acts as the image watcher's loader, fetching
 * bitmaps with Glide, and gives the watcher the first chance at each back press. The watcher is
 * created before the fragment, because the fragment receives it in its constructor, and the screen
 * closes at once when the intent has no user id.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.view.NoScrollViewPager;

import com.bumptech.glide.Glide;
import app.game.fragment.UserMomentListFragment;
import app.util.BitmapTarget;

import java.util.ArrayList;
import java.util.List;

public class UserMomentListActivity extends BaseActivity implements ImageWatcher.Loader {

    public NoScrollViewPager viewPager;
    public ImageWatcher imageWatcher;
    /**
     * Holds the pager's pages; the adapter gets this same list and reads it for both count and
     * items.
     */
    public final List<Object> fragments = new ArrayList<>();
    public UserMomentListFragment momentListFragment;

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback loadCallback) {
        Glide.with(context).asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .load(url)
                .into(new BitmapTarget(loadCallback));
    }

    @Override
    public void onBackPressed() {
        // let the image watcher handle the back press first
        if ( !imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_moment_list);
        this.viewPager = findViewById(R.id.fragment_container);
        final String userId = getIntent().getStringExtra("extra.user_id");
        if (userId == null) { // user id shouldn't be null
            finish();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Created before the fragment, which needs the watcher when it is constructed.
        ImageWatcher.Helper watcherCreator = ImageWatcher.Helper.with(UserMomentListActivity.this);
        watcherCreator.setLoader(UserMomentListActivity.this);
        this.imageWatcher = watcherCreator.create();
        momentListFragment = new UserMomentListFragment(imageWatcher, userId);
        fragments.add(momentListFragment);

        MomentPagerAdapter fragmentAdapter = new MomentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Turns off swiping, so the pager stays on its single page.
        viewPager.setNoScroll(true);
        // Keeps every page in memory; with one fragment the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Selects the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);

        ImmersionBar.with(this).
                titleBar(R.id.title_bar).
                statusBarDarkFont(true, 0.0f).
                navigationBarColor(R.color.white).
                init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved, so a recreated page builds its list again
        // from the intent's user id
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the activity's fragment list to the pager, reading the shared list on each call.
     */
    public static class MomentPagerAdapter extends FragmentPagerAdapter {

        public final List<Object> fragments;

        public MomentPagerAdapter(@NonNull FragmentManager fm, List<Object> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Each index is cast from the shared list to a Fragment; an index outside the list's
            // size throws.
            if (0 != i) {
                return (Fragment) fragments.get(i);
            }
            else {
                return (Fragment) fragments.get(i);
            }
        }

        @Override
        public int getCount() {
            // The count follows the shared list's size, so one fragment gives one page.
            return fragments.size();
        }

    }

}
