/*
 * Runs the app's start under Robolectric against the local REST server that AppHost starts, from
 * the splash or launch through login to the main screen. Each test begins from a cleared process
 * state and ends by destroying whatever screen AppHost shows before the servers stop. Accounts,
 * tokens and profiles are seeded straight over HTTP with call, so only the part under test goes
 * through the app's own screens. runUntil advances the app's clock while replies arrive on other
 * threads. tap and login press views in whatever window holds them.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.beldatro.holyhot.R;
import com.britenix.ekou.AppHost;
import com.britenix.ekou.common.response.UserTokenBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.game.fragment.FindingTabFragment;
import app.game.fragment.MainMessageFragment;
import app.game.fragment.MeFragment;
import app.game.fragment.WaveRankFragment;
import app.util.PrefsUtil;

/** The start as the host runs it: splash, login against the REST stand-in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Static state survives between tests in one JVM, so the shared client, the session and the
     * logged-in flag are reset before the servers start.
     */
    @Before
    public void setUp() throws Exception {
        // the state a new process starts with
        ApiClient.instance = null;
        AppRuntimeData.clearSession();
        AppRuntimeData.setLoggedIn(false);
        // Sticky events stay with EventBus after they are posted, so one left over from an earlier
        // test would reach the subscribers of a newly created screen.
        EventBus.getDefault().removeAllStickyEvents();
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        // closing the main screen ends its timers and IM session before the stand-ins go
        if (AppHost.shown != null && !AppHost.shown.get().isDestroyed()) {
            AppHost.shown.pause().stop().destroy();
        }
        AppHost.stopStandIns();
        ApiClient.instance = null;
    }

    /** Runs the app until the condition holds (server replies arrive on other threads). */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 100 ms of app time plus 10 ms of real sleep give replies from other
        // threads a chance to land: about 30 s of app time and at least 3 s of real time. A
        // condition that never holds fails the final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppHost.idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Calls a route of the REST stand-in as a client does; returns the data of its reply. */
    static JsonElement call(String path, String body, String authorization) throws Exception {
        // The content type is picked from the body's first character:
        // "email=ann%40example.com&..." is sent form-encoded, while the profile body starting with
        // "{" is sent as JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.rest.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        // Writing a body on a connection with output enabled makes HttpURLConnection send a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any reply code but 0 fails the test, with the whole reply as the message. Only the
            // "data" member goes back to the caller.
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply.get("data");
        }
    }

    /** Taps the view of that id in whichever window (activity, dialog or popup) holds it. */
    static void tap(int id) {
        // Every window root is searched, so a dialog or popup over the activity is reached. An id
        // found in several windows is clicked in each, and one found in none is silently skipped.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                Stands.shown(root.findViewById(id)).performClick();
            }
        }
    }

    /**
     * Always uses the same e-mail, which the tests register first. An empty password exercises the
     * screen's own check before any request.
     */
    static void login(Activity login, String password) {
        ((EditText) Stands.shown(login.getWindow().getDecorView(), R.id.login_edit_username)).setText("ann@example.com");
        ((EditText) Stands.shown(login.getWindow().getDecorView(), R.id.login_edit_password)).setText(password);
        Stands.shown(login.getWindow().getDecorView(), R.id.login_button).performClick();
    }

    @Test
    public void freshStartLogsInToTheFourTabsAndAWrongPasswordStaysOnLogin() throws Exception {
        // The account is created on the server before the app starts, so the app only has to log
        // in.
        call("system/user/register/email", "email=ann%40example.com&password=secret1", null);
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        // the privacy prompt shows over it on a fresh start; accepting it stores the flag
        tap(R.id.positive_button);
        assertTrue(PrefsUtil.getBoolean("first.time.open.app"));
        Stands.shown(login.getWindow().getDecorView(), R.id.login_img_select).performClick();

        // The empty password must raise the input toast, with no server reply involved.
        login(login, "");
        runUntil(() -> "Enter your password".equals(ShadowToast.getTextOfLatestToast()));
        // Consecutive taps on the login button are spaced 500 ms apart, because the click limiter
        // drops a second tap on the same button within that time.
        Thread.sleep(500);
        login(login, "wrong1");
        runUntil(() -> login.getString(R.string.wrong_username_or_password).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.shown.get() instanceof LoginActivity);

        Thread.sleep(500);
        login(login, "secret1");
        runUntil(() -> AppHost.shown.get() instanceof MainActivity);
        MainActivity main = (MainActivity) AppHost.shown.get();
        // The stored token keeps its scheme: the first 7 characters must be "bearer ".
        assertEquals("bearer ", PrefsUtil.getStringValue("access.token").substring(0, 7));
        Class<?>[] tabs = {WaveRankFragment.class, FindingTabFragment.class, MainMessageFragment.class, MeFragment.class};
        int[] items = {R.id.menu_play, R.id.menu_finding, R.id.menu_message, R.id.menu_mine};
        // The bottom item at index i must select the fragment at the same index of main.fragments,
        // and that fragment must be resumed after 100 ms of app time.
        for (int i = 0; i < 4; i++) {
            main.bottomNavigationView.setSelectedItemId(items[i]);
            AppHost.idleFor(Duration.ofMillis(100));
            Fragment tab = (Fragment) main.fragments.get(i);
            assertEquals(tabs[i], tab.getClass());
            assertTrue(tab.isResumed());
        }
        // a later start of the main screen turns to the tab it asks for
        AppHost.shown.newIntent(new Intent(main, MainActivity.class).putExtra("extra.start.fragment", 0));
        assertEquals(0, main.viewPager.getCurrentItem());
        // the me tab, open when the new account's profile answers, shows it; then the profile is asked for
        main.bottomNavigationView.setSelectedItemId(R.id.menu_mine);
        // Dismissing the permission prompt lets startup continue. With no profile saved for this
        // account, it goes on to the profile-creation screen, and the me tab must show the
        // nickname that the profile reply stored.
        tap(R.id.tvCancel);
        runUntil(() -> AppHost.shown.get() instanceof CreateUserInfoActivity);
        assertEquals(AppRuntimeData.getUserProfile().getNickname(), ((MeFragment) main.fragments.get(3)).profileCard.nickname.getText().toString());
    }

    @Test
    public void storedTokenOpensTheMainScreenWhichLogsIntoIm() throws Exception {
        call("system/user/register/email", "email=ann%40example.com&password=secret1", null);
        // The token request authenticates the client with HTTP Basic credentials "app:app" and the
        // user with a form-encoded password grant. The reply's data is mapped onto UserTokenBean
        // by Gson.
        UserTokenBean token = new Gson().fromJson(call("auth/oauth/token", "grant_type=password&username=ann%40example.com&password=secret1",
                "Basic " + Base64.getEncoder().encodeToString("app:app".getBytes(StandardCharsets.UTF_8))), UserTokenBean.class);
        // The profile is created over HTTP with the new bearer token, so the app finds a nickname,
        // "Ann", when it starts.
        call("system/user/profile2", "{\"nickname\":\"Ann\",\"gender\":1,\"height\":170,\"orientation\":0,\"loveTypeSet\":[1]}", "bearer " + token.getAccessToken());
        // With a saved token, the launch must skip login and open the main screen directly.
        AppRuntimeData.saveUserToken(token);

        assertTrue(AppHost.launch() instanceof MainActivity);
        // the startup sequence goes on once the permission prompt is answered
        tap(R.id.tvCancel);
        runUntil(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        assertEquals("Ann", AppRuntimeData.getUserProfile().getNickname());
        // The IM login user must be the profile's loveId.
        assertEquals(AppRuntimeData.getUserProfile().getLoveId(), V2TIMManager.getInstance().getLoginUser());
        // and its timer fetches the OSS token
        runUntil(() -> AppRuntimeData.getOssToken() != null);
        // the me tab shows the profile
        ((MainActivity) AppHost.shown.get()).bottomNavigationView.setSelectedItemId(R.id.menu_mine);
        AppHost.idleFor(Duration.ofMillis(100));
        // The nickname must appear as a line of its own in the text that AppHost.screen returns.
        assertTrue(AppHost.screen().contains("\n  Ann\n"));
    }

    @Test
    public void aStartCachesTheServedSplashImageAndALaterStartShowsIt() throws Exception {
        // An 8x8 PNG in a temp file is served as the interstitial. Its local path is the imageUrl,
        // so no download host is needed.
        File image = File.createTempFile("splash", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.rest.interstitials.add(JsonParser.parseString("{\"interstitialId\":\"1\",\"imageUrl\":\"" + image.getPath() + "\"}").getAsJsonObject());
        // The first start only fetches the interstitial and records its URL in prefs. A second
        // SplashActivity must then find it and set a bitmap on adImage.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Stands.until(() -> image.getPath().equals(PrefsUtil.getStringValue("splash.image.url")));
        ImageView splash = Robolectric.buildActivity(SplashActivity.class).setup().get().adImage;
        Stands.until(() -> splash.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNoScreen() {
        // The splash is destroyed at once. Four seconds of main-looper time are then run, which
        // this test takes to be past the splash delay, and no activity may have been started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedTokenWithGestureLockOpensTheLock() {
        // Only prefs are written, so the launch decides on the stored token and the lock flag
        // alone, without any server call.
        PrefsUtil.putString("access.token", "bearer stored");
        PrefsUtil.putBoolean("use.gesture.lock", true);
        assertTrue(AppHost.launch() instanceof GestureLockActivity);
    }
}
