/*
 * Checks a user's own wave list end to end against the local REST server. Two waves are published
 * through ApiClient, the owner's list screen shows them, and the row menus share one wave and
 * delete the other. A second account then asks the server for the first user's waves and must see
 * only the shared one. menu waits out the click limiter, lays out the list and opens a row's
 * popup.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.WaveRankDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.api.ApiClient;

/** A user's waves: the owner publishes one and deletes another from a row's menu; others then see only the published one. */
@RunWith(RobolectricTestRunner.class)
public class UserWaveActivityTest {
    /**
     * A new Stands for each test gives fresh servers; tearDown stops them.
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

    /** Opens the menu of the row at the given position (a while after the last tap) and returns the popup's view. */
    static View menu(UserWaveActivity activity, int position) throws InterruptedException {
        Thread.sleep(600); // ClickRateLimiter drops a second tap on the same button within 500 ms
        Stands.shown(activity.waveList);
        // The adapter position is one more than the data index, because the list's first row holds
        // no wave: data index 1 is adapter row 2.
        Stands.shown(activity.waveList.findViewHolderForAdapterPosition(position + 1).itemView, R.id.action_more_btn).performClick();
        return activity.menuPopup.getContentView();
    }

    @Test
    public void theOwnerPublishesOneWaveAndDeletesAnother() throws Exception {
        String me = stands.login("wes@example.com").getUserId();
        // The fourth argument is the wave's duration, 70 and 80 here, which the final assert reads
        // back.
        Stands.call(ApiClient.getInstance().publishWave("wave/a.wave", "00", 1, 70, "705000"));
        Stands.call(ApiClient.getInstance().publishWave("wave/b.wave", "00", 2, 80, "705000"));
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), UserWaveActivity.class).putExtra("extra.user_id", me);
        UserWaveActivity activity = Robolectric.buildActivity(UserWaveActivity.class, mine).setup().get();
        // The owner's list must load both waves before any menu is opened.
        Stands.until(() -> activity.pager.getData().size() == 2);

        // newest first: publish the older, delete the newer
        Stands.shown(menu(activity, 1), R.id.share_button).performClick();
        Stands.until(() -> activity.pager.getData().get(1).isPublished());
        Stands.shown(menu(activity, 0), R.id.delete_button).performClick();
        Stands.until(() -> activity.pager.getData().size() == 1);

        // Logging in as a second account replaces the stored token, so the next request is made as
        // another user.
        stands.login("viv@example.com");
        List<WaveRankDataBean> seen = Stands.call(ApiClient.getInstance().getUserWaves(me, 1, 20)).getRecords();
        assertEquals(1, seen.size());
        // Only the shared wave, duration 70, may be visible to the other user.
        assertEquals(70, seen.get(0).getDuration());
    }
}
