/*
 * Creates two remote games between two accounts through ApiClient, then opens HeartRecordActivity
 * and checks its rows, its totals and where a row leads. The controller account logs in last.
 * Because the server answers on another thread, each check polls with Stands.until before the
 * plain asserts are made.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.data.api.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/** Heart records: the hearts a controller earned in remote games, with the month's summary, from the server. */
@RunWith(RobolectricTestRunner.class)
public class HeartRecordActivityTest {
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
    public void theHeartsOfEachGameAndTheMonthsTotalShowAndARowOpensThePartner() throws Exception {
        String player = stands.login("pia@example.com").getLoveId();
        String controller = stands.login("cal@example.com").getLoveId();
        long now = new Date().getTime();
        // The two games carry 3 and 4 in the same argument position, and the page adds them to
        // give 7 for both the total and the month.
        Stands.call(ApiClient.getInstance().startRemoteGame(player, controller, "c1", 0, 0, now, 0, 3, 60, "705000"));
        Stands.call(ApiClient.getInstance().startRemoteGame(player, controller, "c2", 0, 0, now, 0, 4, 90, "705000"));

        HeartRecordActivity activity = Robolectric.buildActivity(HeartRecordActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.list);
        // Waits until both games have arrived as rows before any text is read.
        Stands.until(() -> list.getAdapter().getItemCount() == 2);
        Stands.until(() -> "7".contentEquals(((TextView) activity.findViewById(R.id.total_heart)).getText()));
        assertEquals("7", ((TextView) activity.findViewById(R.id.month_heart)).getText().toString());
        // The first heart view found reads +4, which is the value from the second game.
        assertEquals("+4", ((TextView) Stands.shown(list, R.id.heart)).getText().toString());

        // findContainingItemView climbs from the label to its row, so the click goes to the row's
        // own handler.
        Stands.shown(list.findContainingItemView(Stands.shown(list, R.id.heart))).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile that opens belongs to the player, the other side of the games, not to the
        // account that is logged in.
        assertEquals(player, profile.getStringExtra("extra.user_love_id"));
    }
}
