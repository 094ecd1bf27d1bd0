/*
 * Checks that duration records reach DurationRecordActivity and that its rank button opens
 * MainRankActivity on the duration page. Two remote games are started through ApiClient between
 * two logged-in accounts. The records list is polled until it fills, and the duration text it
 * shows is then expected as the first score on the rank list. A last step feeds RankListFragment's
 * callback entries with no player, to check how their times are formatted.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.DurationRank;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import app.data.api.ApiClient;
import app.game.fragment.GameRankFragment;
import app.game.fragment.RankListFragment;

/** Duration records of the selected toy from the server, and the duration rank they lead to (MainRankActivity, GameRankFragment). */
@RunWith(RobolectricTestRunner.class)
public class DurationRecordActivityTest {
    /**
     * Stands supplies logins, server calls, polling and the toy. A new one is made for each test
     * and stopped after it, so no state carries over between tests.
     */
    Stands stands;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    @Test
    public void theFirstToysRecordsShowAndItsRankPageRanksThePlayer() throws Exception {
        String controller = stands.login("cid@example.com").getLoveId();
        String player = stands.login("pam@example.com").getLoveId();
        long now = new Date().getTime();
        Stands.call(ApiClient.getInstance().startRemoteGame(player, controller, "c1", 0, 0, now, 0, 3, 90, "705000"));
        Stands.call(ApiClient.getInstance().startRemoteGame(player, controller, "c2", 0, 0, now, 0, 4, 30, "703002"));

        DurationRecordActivity activity = Robolectric.buildActivity(DurationRecordActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.list);
        // Two games were started but only one row is expected. The activity lists the records for
        // a single toy.
        Stands.until(() -> list.getAdapter().getItemCount() == 1);
        // played is kept so the rank page can be matched against the same text.
        String played = ((TextView) Stands.shown(list, R.id.duration)).getText().toString();
        assertTrue(played, played.contains("1:30"));

        Stands.shown(activity.getWindow().getDecorView(), R.id.btn_duration_rank).performClick();
        Intent rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rank intent asks for fragment 1, and the pager check below expects item 1 to be
        // current.
        assertEquals(1, rank.getIntExtra("extra.start.fragment", 0));
        // The captured intent is replayed into a real MainRankActivity, so its extras drive which
        // page is selected.
        FragmentActivity ranks = Robolectric.buildActivity(MainRankActivity.class, rank).setup().get();
        // Polls until the rank list exists and its first score equals the records list's duration
        // text, which ties both screens to one value.
        Stands.until(() -> MainRankActivityTest.rankTab(ranks, RankListFragment.class) != null
                && played.contentEquals(MainRankActivityTest.rankTab(ranks, RankListFragment.class).score1.getText()));
        GameRankFragment tabs = (GameRankFragment) ranks.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(1, tabs.viewPager.getCurrentItem());

        // entries whose player is missing still show their times
        List<DurationRank> four = new ArrayList<>();
        // Entry i gets rank i and 60 * i, so the fourth holds 240. The assertion expects the first
        // duration view found in the list to read 04:00, which is 240 in minutes and seconds.
        for (int i = 1; i <= 4; i++) {
            DurationRank entry = new DurationRank();
            entry.setRank(i);
            entry.setDuration(60 * i);
            four.add(entry);
        }
        RankListFragment board = MainRankActivityTest.rankTab(ranks, RankListFragment.class);
        board.rankPager.setRefreshing(true); // as a pull to refresh does
        // The entries are delivered straight through the callback, not fetched from the server,
        // which is how they can lack a player.
        board.rankCallback.onSuccess(four);
        assertEquals("04:00", ((TextView) Stands.shown(board.rankList, R.id.duration)).getText().toString());
    }
}
