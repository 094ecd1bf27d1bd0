/*
 * Drives the play tab's WaveRankFragment inside a Robolectric host activity, with one Stands
 * instance per test for logins, toys and server data. Each test seeds the server first (published
 * waves or a banner entry), attaches the fragment with commitNow, and waits on Stands.until until
 * the fragment's lists hold the seeded items. Only then are controls tapped. What a tap started is
 * read back as the next intent on the application's shadow, so each check runs against the intent
 * the tap produced.
 */
package app.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.britenix.ekou.activity.WebViewActivity;
import com.britenix.ekou.activity.Stands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;

/** The play tab: the published waves rank from the server, "play more" opens a link game whose share link names its channel, the filter keeps its choices, and a banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WaveRankFragmentTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own.
     */
    Stands stands;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the Stands created in setUp is stopped
        // after every test.
        stands.stop();
    }

    @Test
    public void publishedWavesRankAndPlayMoreOpensALinkGame() throws Exception {
        // amy is the author: she publishes both waves, but only one of them is confirmed below.
        String author = stands.login("amy@example.com").getUserId();
        // The two uploads differ only in their file name and fourth argument, and neither is
        // confirmed yet.
        Stands.call(ApiClient.getInstance().publishWave("wave/a.wave", "00", 1, 70, "705000"));
        Stands.call(ApiClient.getInstance().publishWave("wave/b.wave", "00", 1, 80, "705000"));
        // Takes record 0 of amy's first page of 20. Whichever upload that is, it alone is
        // confirmed and becomes the expected rank entry.
        String published = Stands.call(ApiClient.getInstance().getUserWaves(author, 1, 20)).getRecords().get(0).getUserWaveId();
        Stands.call(ApiClient.getInstance().confirmWavePublish(published));
        // ben, who did not publish, opens the tab, so the rank is read from another user's
        // session.
        stands.login("ben@example.com");
        // The toy id starts with "705000", the same model string both waves were published with.
        Stands.toy("705000010203", 2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WaveRankFragment tab = new WaveRankFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the first wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Exactly one entry is expected: the unconfirmed upload must not be listed.
        Stands.until(() -> tab.rankList.getData().size() == 1);
        assertEquals(published, tab.rankList.getData().get(0).getUserWaveId());
        // a view rebuilt, as when the tab comes back, loads the rank again
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Waiting for exactly one entry again means a rebuilt view whose list stayed empty, or
        // doubled the old rows, would not pass.
        Stands.until(() -> tab.rankList.getData().size() == 1);

        // Play more opens tab.popupWindow, and the hyperlink button is then looked up inside that
        // popup's content view.
        Stands.shown(tab.getView(), R.id.btn_play_more).performClick();
        Stands.shown(tab.popupWindow.getContentView(), R.id.btn_play_hyperlink).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is replayed into GameHyperLinksLocalActivity so the game screen it
        // leads to can be inspected.
        GameHyperLinksLocalActivity local = Robolectric.buildActivity(GameHyperLinksLocalActivity.class, game).setup().get();
        // channelId is not set at once, so both checks below wait for it first.
        Stands.until(() -> local.channelId != null);
        // The share link and the URL the controlled web view last loaded must both carry the same
        // channelId query value.
        assertTrue(local.openFragment.shareLink.contains("channelId=" + local.channelId));
        assertTrue(shadowOf(local.controlledFragment.webView).getLastLoadedUrl().contains("channelId=" + local.channelId));
    }

    @Test
    public void theFilterOpensItsPopupAndKeepsTheSortChosen() throws Exception {
        stands.login("ben@example.com");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WaveRankFragment tab = new WaveRankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Before any choice, the filter label reads the wave_filter_on string.
        assertEquals(host.getString(R.string.wave_filter_on), tab.filterView.label.getText().toString());
        Stands.shown(tab.filterView).performClick();
        // The filter's popup is found as the application's latest popup window, not through a
        // fragment field.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Stands.shown(popup, R.id.check_sort_liked).performClick();
        Stands.shown(popup, R.id.confirm_btn).performClick();
        // Confirming the liked sort stores sort column "like" in AppRuntimeData's user wave
        // filter.
        assertEquals("like", AppRuntimeData.getUserWaveFilter().getSortColumn());
        Stands.until(() -> !tab.rankList.isRefreshing()); // the list reloads with it
    }

    @Test
    public void aBannerFromTheServerShowsAndOpensItsPage() throws Exception {
        stands.login("cat@example.com");
        JsonObject banner = new JsonObject();
        banner.addProperty("type", 0);
        banner.addProperty("contentUrl", "https://example.com/summer");
        // The banner is added to the server's activities list before the tab is attached, so the
        // tab's first load can see it.
        stands.rest.activities.add(banner);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WaveRankFragment tab = new WaveRankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // One adapter item shows the banner was fetched and bound before the test taps its image.
        Stands.until(() -> tab.bannerAdapter.getItemCount() == 1);
        Stands.shown(tab.getView(), R.id.banner_image).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The banner's contentUrl travels unchanged under the "key_h5_url" extra.
        assertEquals("https://example.com/summer", page.getStringExtra("key_h5_url"));
    }
}
