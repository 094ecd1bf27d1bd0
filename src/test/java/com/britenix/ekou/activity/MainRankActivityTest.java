/*
 * Checks MainRankActivity in two ways: the heart podium built from created games, and the duration
 * tab after the activity is recreated. rankTab is the lookup both tests use. It waits until the
 * view pager is laid out, then searches the children of the fragment tagged f0 for a tab of the
 * asked type. Tabs and server data appear after setup, so callers poll it inside Stands.until.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldatro.holyhot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import app.data.api.ApiClient;
import app.game.fragment.GameRankFragment;
import app.game.fragment.HeartRankFragment;
import app.game.fragment.RankListFragment;

/** The rank page as the play tab's top shortcut opens it (no extra): the heart rank's podium, leading to the leader's profile. */
@RunWith(RobolectricTestRunner.class)
public class MainRankActivityTest {
    Stands stands;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    /** Lays the rank page out and returns its tab of the given type once it is there. */
    static <T extends Fragment> T rankTab(FragmentActivity activity, Class<T> type) {
        Stands.shown(activity.getWindow().getDecorView(), R.id.view_pager);
        // The fragment tagged f0 is the GameRankFragment that the second test casts to, and the
        // rank tabs are its child fragments.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("f0");
        // When the outer fragment is absent, an empty list makes the method return null instead of
        // throwing, so a polling condition simply tries again.
        for (Fragment page : tabs == null ? new ArrayList<Fragment>() : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    @Test
    public void theHeartPodiumShowsTheLeaderAndOpensTheirProfile() throws Exception {
        String player = stands.login("pat@example.com").getLoveId();
        String leader = stands.login("lea@example.com").getLoveId();
        String second = stands.login("sid@example.com").getLoveId();
        long now = new Date().getTime();
        // The leader earns 9 hearts and the second player 4, so the podium should show 9 in first
        // place and 4 in second.
        Stands.call(ApiClient.getInstance().startRemoteGame(player, leader, "c1", 0, 0, now, 0, 9, 60, "705000"));
        Stands.call(ApiClient.getInstance().startRemoteGame(player, second, "c2", 0, 0, now, 0, 4, 60, "705000"));

        FragmentActivity ranks = Robolectric.buildActivity(MainRankActivity.class).setup().get();
        // The non-null check comes first because rankTab returns null until the tab exists, and
        // every call searches again.
        Stands.until(() -> rankTab(ranks, HeartRankFragment.class) != null && "9".contentEquals(rankTab(ranks, HeartRankFragment.class).score1.getText()));
        assertEquals("4", rankTab(ranks, HeartRankFragment.class).score2.getText().toString());
        // Tapping the first-place group opens the profile of the player who leads.
        Stands.shown(rankTab(ranks, HeartRankFragment.class).rank1Group).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(leader, profile.getStringExtra("extra.user_love_id"));
    }

    @Test
    public void theDurationRankStaysShownWhenThePageIsRecreated() throws Exception {
        stands.login("pat@example.com");
        // Start fragment 1 should leave the inner pager on its second page, and the assert below
        // checks that.
        Intent duration = new Intent(RuntimeEnvironment.getApplication(), MainRankActivity.class).putExtra("extra.start.fragment", 1);
        // recreate() tears the activity down and builds it again from its saved state, so the
        // assert checks that the chosen tab is restored.
        FragmentActivity ranks = Robolectric.buildActivity(MainRankActivity.class, duration).setup().recreate().get();
        Stands.until(() -> rankTab(ranks, RankListFragment.class) != null);
        assertEquals(1, ((GameRankFragment) ranks.getSupportFragmentManager().findFragmentByTag("f0")).viewPager.getCurrentItem());
    }
}
