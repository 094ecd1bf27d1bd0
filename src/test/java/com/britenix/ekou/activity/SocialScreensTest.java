/*
 * Runs the social screens against a RestServer started for each test. These cover profiles,
 * follows, moments, comments, greetings, the blacklist, reports, finding, notices and message
 * lists. The server's URL goes into ekou.api.url, with ApiClient.instance reset to null around
 * each test. Several accounts share one server: login registers an address once, then stores that
 * user's token and profile in AppRuntimeData, so the screens act as whoever logged in last.
 * Helpers start activities from the intents the previous screen started, find views by their text,
 * and idle the main looper until a condition holds. Tests that upload also start an OssServer and
 * clear its properties in finally.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.AppHost;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.FindingUserResultBean;
import com.britenix.ekou.common.response.MomentCommentRequestBody;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentRequestBody;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.view.FindingUserView;
import com.britenix.ekou.view.UserMomentCardView;
import com.britenix.ekou.view.MoodItemView;
import com.google.gson.Gson;
import com.github.gzuliyujiang.wheelpicker.ModalDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.UekouGameMessage;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameConstants;
import com.tencent.qcloud.tuikit.tuichat.model.UekouGameUtils;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.game.fragment.FollowingListFragment;
import app.game.fragment.MomentListFragment;
import app.util.ToastUtils;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import rx.Observable;
import server.oss.OssServer;
import server.rest.RestServer;

/**
 * Uses its own await, idleUntil and login, built on RxJava Observables and the main looper,
 * alongside Stands' view lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    /**
     * One server per test, started in setUp with port 0 and stopped in tearDown.
     */
    RestServer server;

    @Before
    public void setUp() throws Exception {
        server = new RestServer(0);
        System.setProperty("ekou.api.url", server.url());
        ApiClient.instance = null;
        // The app is in the foreground, as ProcessLifecycleOwner reports once its provider runs
        // (Robolectric creates no providers); dialogs only show then.
        AppRuntimeData.setEnabled(false);
        // Set to null before each test so a toast repeated from a previous test is still recorded
        // here.
        ToastUtils.lastMessage = null; // a toast repeated within 2 s shows once, across tests too
    }

    @After
    public void tearDown() {
        server.stop();
        // instance is cleared after the test as well as before it, and the URL property removed,
        // so nothing set for this server outlasts the test.
        ApiClient.instance = null;
        System.clearProperty("ekou.api.url");
    }

    /**
     * Checks first, then alternates idling the main looper with a 10 ms sleep, for at most 500
     * rounds (about 5 s of sleep). The condition is tested once more for the assertion, so one
     * that turns true during the last round still passes.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Subscribes, then idles until result is set: a value, "" in place of a null value, or the
     * error. A Throwable is rethrown as AssertionError. Mapping null to "" lets a call that emits
     * null end the wait. A call that completes without emitting leaves result null and fails with
     * "timed out".
     */
    static <T> T await(Observable<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(v -> result.set(v == null ? "" : v), result::set);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /**
     * Addresses already registered in this test. JUnit makes a new test instance per method, so
     * this starts empty along with the new server.
     */
    final Set<String> registered = new HashSet<>();

    /** Registers an e-mail account on the stand-in once, logs in storing the token, returns the profile. */
    UserProfileBean login(String email) throws InterruptedException {
        ApiClient api = ApiClient.getInstance();
        if (registered.add(email)) await(api.registerByEmail(email, "secret1"));
        UserTokenBean token = await(api.loginWithPassword(email, "secret1"));
        // The token is stored first, so the profile update and read below run as this user.
        AppRuntimeData.saveUserToken(token);
        ProfileRequest profile = new ProfileRequest();
        profile.setNickname(email.substring(0, email.indexOf('@')));
        profile.setGender(UserGender.MALE);
        profile.setOrientation(UserGender.FEMALE);
        profile.setHeight(180);
        profile.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_1));
        await(api.updateProfile(profile));
        // The profile is read back after the update and cached, so screens built next see the
        // current user.
        UserProfileBean me = await(api.getUserProfile(null, null));
        AppRuntimeData.saveUserProfile(me);
        return me;
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // The intent is parcelled before the activity is built and set up.
        return Robolectric.buildActivity(type, AppHost.parcelled(intent)).setup().get();
    }

    static <A extends Activity> A follow(Activity from, Class<A> type) {
        // Takes the next started intent from the shadow, asserts its target class and starts it.
        // Each call uses up one intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        // Pre-order: each view comes before its children, and the root comes first.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Taps the first view showing the text, or its nearest clickable parent (a list row). */
    static void tap(Activity activity, String text) {
        // Searches in pre-order, so the first match nearest the top of the tree wins. If no
        // TextView has the text, nothing is tapped.
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                Stands.shown(v).performClick();
                return;
            }
        }
    }

    /** Drags a finger down the list from near its top, through the window, as a user pulls to refresh. */
    static void pull(View list) {
        int[] at = new int[2];
        // Window coordinates are used because the events are dispatched from the root view.
        Stands.shown(list).getLocationInWindow(at);
        // All 11 events share this down time t.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // i = 0 is DOWN, i = 10 is UP, and 1 to 9 are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x is the list's horizontal middle. y starts 20 px below its top and moves 60 px per
            // step, 600 px by the UP, with events 16 ms apart (160 ms in all).
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, at[0] + list.getWidth() / 2f, at[1] + 20 + i * 60, 0);
            // Dispatching from the root lets parent views see the drag before the list, as a real
            // touch does.
            list.getRootView().dispatchTouchEvent(e);
            // Each event is recycled once dispatched, since obtain() took it from the shared pool.
            e.recycle();
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Subclasses such as EditText and Button count as TextViews, so their text is collected
        // too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static boolean shows(Activity activity, String text) {
        // Idles first so posted updates reach the views. The match must be the whole text, not a
        // substring.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void followFromProfileThenListedInFollowing() throws Exception {
        UserProfileBean bob = login("bob@example.com");
        // ann logs in last, so ann is the one who follows bob.
        UserProfileBean ann = login("ann@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("extra.user_id", bob.getUserId());
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        idleUntil(() -> profile.profile != null);
        // action_btn on bob's profile sends the follow.
        Stands.shown(profile.getWindow().getDecorView(), R.id.action_btn).performClick();
        idleUntil(() -> profile.profile.isFollowing());

        // The same intent with ann's id opens her own profile.
        UserProfileActivity mine = start(UserProfileActivity.class, new Intent(intent).putExtra("extra.user_id", ann.getUserId()));
        idleUntil(() -> mine.profile != null);
        Stands.shown(mine.getWindow().getDecorView(), R.id.following_group).performClick();
        RelationUserActivity following = follow(mine, RelationUserActivity.class);
        idleUntil(() -> shows(following, bob.getNickname()));
    }

    @Test
    public void aFollowingListWhoseViewWasRebuiltStillRefreshesOnAPull() throws Exception {
        UserProfileBean bob = login("bob@example.com");
        login("ann@example.com");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowingListFragment following = new FollowingListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, following).commitNow();
        // Detach then attach destroys and rebuilds the fragment's view while keeping the fragment.
        host.getSupportFragmentManager().beginTransaction().detach(following).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(following).commitNow();
        // The follow happens only after the rebuild, so bob can appear only if the pull reloads
        // the rebuilt list.
        await(ApiClient.getInstance().followUser(bob.getUserId()));
        pull(following.getRecyclerView());
        idleUntil(() -> shows(host, bob.getNickname()));
    }

    @Test
    public void aUsersMomentListShowsAgainWhenThePageIsRecreated() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        UserMomentRequestBody body = new UserMomentRequestBody();
        body.content = "ann's moment";
        await(ApiClient.getInstance().postUserMoment(body));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentListActivity.class).putExtra("extra.user_id", ann.getUserId());
        // recreate() after setup tears the activity down and builds it again before the list is
        // checked.
        UserMomentListActivity list = Robolectric.buildActivity(UserMomentListActivity.class, AppHost.parcelled(intent)).setup().recreate().get();
        idleUntil(() -> shows(list, "ann's moment"));
    }

    @Test
    public void publishedMomentWithAPictureShowsInTheOwnList() throws Exception {
        OssServer oss = new OssServer(0);
        System.setProperty("ekou.oss.endpoint", oss.getEndpoint());
        // The public URL points into the store's public bucket and ends with a slash.
        System.setProperty("ekou.oss.public.url", oss.getEndpoint() + "/" + OssServer.PUBLIC_BUCKET + "/");
        try {
            UserProfileBean ann = login("ann@example.com");
            // An OSS token is cached before the picture upload.
            AppRuntimeData.saveOssToken(await(ApiClient.getInstance().getOssToken()));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentListActivity.class).putExtra("extra.user_id", ann.getUserId());
            UserMomentListActivity list = start(UserMomentListActivity.class, intent);
            Stands.shown(list.getWindow().getDecorView(), R.id.moment_compose).performClick();
            UserMomentComposeActivity compose = follow(list, UserMomentComposeActivity.class);
            Stands.shown(compose.getWindow().getDecorView(), R.id.image_grid);
            Stands.shown(compose.imageGrid.getChildAt(0)).performClick(); // the add tile opens the picker
            // The add tile starts the picker for a result; the request intent is kept to answer
            // it.
            Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
            assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
            // A temporary .jpg file holds PNG bytes of an 8x8 bitmap.
            File picture = File.createTempFile("picture", ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Answers as the picker would: RESULT_OK with a one-path list under "select_result".
            shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
            ((EditText) Stands.shown(compose.getWindow().getDecorView(), R.id.message_input)).setText("hello moments");
            Stands.tapShown(compose.getWindow().getDecorView(), R.id.select_mood);
            // The wheel dialog's OK takes the first mood, mood_1, checked in the list below.
            Stands.shown(((ModalDialog) ShadowDialog.getLatestDialog()).getOkView()).performClick(); // the first mood
            Stands.shown(compose.getWindow().getDecorView(), R.id.send_btn).performClick();
            idleUntil(compose::isFinishing);
            // The list must show both the text and the mood_1 label of the new moment.
            idleUntil(() -> shows(list, "hello moments") && shows(list, compose.getString(R.string.mood_1)));
            // The server holds exactly one image for the moment.
            assertEquals(1, await(ApiClient.getInstance().getUserMomentPage(ann.getUserId(), 1, 10)).getRecords().get(0).getImageList().size());
            // the card's grid loads the picture, and a tap on it opens it full-screen
            ImageView shown = (ImageView) Stands.shown(((ViewGroup) Stands.shown(list.getWindow().getDecorView(), R.id.nine_grid_view)).getChildAt(0));
            idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
            Stands.shown(shown).performClick();
            // The full-screen view is the first grandchild of imageWatcher.
            ImageView full = (ImageView) ((ViewGroup) ((ViewGroup) Stands.shown(list.imageWatcher)).getChildAt(0)).getChildAt(0);
            idleUntil(() -> full.getDrawable() instanceof BitmapDrawable);
            Stands.shown(full);
        } finally {
            oss.stop();
            System.clearProperty("ekou.oss.endpoint");
            System.clearProperty("ekou.oss.public.url");
        }
    }

    @Test
    public void likeAndCommentAMomentReachItsAuthor() throws Exception {
        UserProfileBean bob = login("bob@example.com");
        UserMomentRequestBody body = new UserMomentRequestBody();
        body.content = "bob's moment";
        await(ApiClient.getInstance().postUserMoment(body));
        // The moment's id comes from bob's first page of 10.
        String momentId = await(ApiClient.getInstance().getUserMomentPage(bob.getUserId(), 1, 10)).getRecords().get(0).getMomentId();
        // ann, not the author, opens the detail.
        login("ann@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentDetailActivity.class).putExtra("extra.user.moment.id", momentId);
        UserMomentDetailActivity detail = start(UserMomentDetailActivity.class, intent);
        idleUntil(() -> shows(detail, "bob's moment"));
        Stands.shown(detail.getWindow().getDecorView(), R.id.like_group).performClick();
        // input_view's children by position: 0 is the text field, 1 the send button.
        ViewGroup input = detail.findViewById(R.id.input_view);
        ((EditText) Stands.shown(input.getChildAt(0))).setText("nice");
        Stands.shown(input.getChildAt(1)).performClick();
        idleUntil(() -> !detail.commentPaginator.getData().isEmpty());
        assertEquals("nice", detail.commentPaginator.getData().get(0).getContent());

        // A fresh server read checks that both the like and the comment were stored.
        UserMomentBean seen = await(ApiClient.getInstance().getUserMoment(momentId, null, null, 0));
        assertEquals(1, seen.getLikeCount());
        assertEquals(1, seen.getCommentCount());
    }

    @Test
    public void aLikeAnsweredAfterTheCardShowsAnotherMomentChangesOnlyTheLikedOne() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        UserMomentRequestBody body = new UserMomentRequestBody();
        // The same request body is reused for two posts with different content.
        for (String content : new String[]{"first", "second"}) {
            body.content = content;
            await(ApiClient.getInstance().postUserMoment(body));
        }
        UserMomentListActivity list = start(UserMomentListActivity.class, new Intent().putExtra("extra.user_id", ann.getUserId()));
        idleUntil(() -> list.momentListFragment.momentPager.getData().size() == 2);
        // Takes whichever card comes first in the view tree.
        UserMomentCardView card = (UserMomentCardView) views(list.getWindow().getDecorView()).stream().filter(v -> v instanceof UserMomentCardView).findFirst().get();
        UserMomentBean liked = card.moment;
        // other is the moment that is not liked, found by comparing identities with page item 0.
        UserMomentBean other = list.momentListFragment.momentPager.getData().get(liked == list.momentListFragment.momentPager.getData().get(0) ? 1 : 0);
        Stands.shown(card.likeGroup).performClick();
        card.bind(other, null, null); // scrolled: the card shows the other moment before the answer
        // Waits for likeGroup to be enabled again after the like's answer.
        idleUntil(() -> card.likeGroup.isEnabled());
        // The answer updates the liked moment's object, while the card, now bound to other, keeps
        // showing "0".
        assertTrue(liked.isLiked());
        assertEquals(1, liked.getLikeCount());
        assertFalse(other.isLiked());
        assertEquals(0, other.getLikeCount());
        assertEquals("0", card.likeCountText.getText().toString());
    }

    @Test
    public void searchAUserAndGreetThemThenTheyListTheGreeting() throws Exception {
        login("bob@example.com");
        login("ann@example.com");
        // Started with no intent extras; the title bar's right button leads to the user search.
        MySayHiActivity greetings = start(MySayHiActivity.class, null);
        Stands.tapShown(greetings.getWindow().getDecorView(), R.id.layout_titlebar_right);
        SearchUserActivity search = follow(greetings, SearchUserActivity.class);
        ((EditText) Stands.shown(search.searchInput)).setText("bob");
        // The keyboard's search action runs the query.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for one result with its action button bound.
        idleUntil(() -> search.users.size() == 1 && search.recyclerView.findViewById(R.id.action_button) != null);
        Stands.shown(search.recyclerView, R.id.action_button).performClick();
        idleUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));

        // bob is logged in again without registering, so his greetings page loads as him.
        login("bob@example.com");
        MySayHiActivity bobs = start(MySayHiActivity.class, null);
        // ann's nickname on bob's greetings page shows the greeting was stored for him.
        idleUntil(() -> shows(bobs, "ann"));
    }

    @Test
    public void blockAUserFromTheirProfileListsThemInTheBlacklistThenTheMenuUnblocks() throws Exception {
        UserProfileBean bob = login("bob@example.com");
        login("ann@example.com");
        UekouContext.getInstance().loginTimSdk("sig"); // as the main screen logs into IM
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("extra.user_id", bob.getUserId());
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        idleUntil(() -> profile.profile != null);
        Stands.tapShown(profile.getWindow().getDecorView(), R.id.layout_titlebar_right);
        // The menu's blacklist item asks for confirmation in a popup before acting.
        Stands.shown(profile.menuPopup.getContentView(), R.id.add_blacklist).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Stands.shown(confirm.getContentView(), R.id.confirm).performClick();
        idleUntil(() -> profile.profile.isInBlacklist());

        // Relation type 3 opens the list that must now show bob.
        RelationUserActivity blacklist = start(RelationUserActivity.class, new Intent().putExtra("extra_relation_user_type", 3));
        idleUntil(() -> shows(blacklist, "bob"));

        Thread.sleep(600); // taps on one control closer than 500 ms apart count once
        Stands.shown(profile.getWindow().getDecorView(), R.id.layout_titlebar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the block, the same menu item reads delete_blacklist, and tapping it unblocks.
        TextView unblock = profile.menuPopup.getContentView().findViewById(R.id.add_blacklist);
        assertEquals(profile.getString(R.string.delete_blacklist), unblock.getText().toString());
        Stands.shown(unblock).performClick();
        idleUntil(() -> !profile.profile.isInBlacklist());
    }

    @Test
    public void aProfileOrMomentThatIsGoneSaysSoAndCloses() throws Exception {
        login("ann@example.com");
        // "gone" is an id that was never registered on this server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("extra.user_id", "gone");
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("User not found", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        Stands.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvConfirm).performClick();
        assertTrue(profile.isFinishing());

        // Cleared so the latest dialog checked next is the moment screen's, not the profile's.
        ShadowDialog.reset();
        UserMomentDetailActivity detail = start(UserMomentDetailActivity.class, new Intent().putExtra("extra.user.moment.id", "gone"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Stands.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvConfirm).performClick();
        assertTrue(detail.isFinishing());
    }

    /** The moment could not load (no server answers): sending a comment or pulling the list does nothing. */
    @Test
    public void aMomentNotLoadedTakesNoCommentAndNoRefresh() throws Exception {
        System.setProperty("ekou.api.url", "http://127.0.0.1:1/");
        // Cleared so the client is built again for the unreachable URL.
        ApiClient.instance = null;
        UserMomentDetailActivity detail = start(UserMomentDetailActivity.class, new Intent().putExtra("extra.user.moment.id", "m1"));
        ViewGroup input = detail.findViewById(R.id.input_view);
        ((EditText) Stands.shown(input.getChildAt(0))).setText("nice");
        Stands.shown(input.getChildAt(1)).performClick();
        pull(detail.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The comment list must stay empty after both the send and the pull.
        assertTrue(detail.commentPaginator.getData().isEmpty());
    }

    @Test
    public void reportAUserFromTheirProfileWithAScreenshot() throws Exception {
        OssServer oss = new OssServer(0);
        System.setProperty("ekou.oss.endpoint", oss.getEndpoint());
        try {
            UserProfileBean bob = login("bob@example.com");
            login("ann@example.com");
            AppRuntimeData.saveOssToken(await(ApiClient.getInstance().getOssToken()));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("extra.user_id", bob.getUserId());
            UserProfileActivity profile = start(UserProfileActivity.class, intent);
            idleUntil(() -> profile.profile != null);
            Stands.tapShown(profile.getWindow().getDecorView(), R.id.layout_titlebar_right);
            Stands.shown(profile.menuPopup.getContentView(), R.id.accusation).performClick();
            UserAccusationActivity report = follow(profile, UserAccusationActivity.class);

            Stands.tapShown(report.getWindow().getDecorView(), R.id.layout_titlebar_right);
            // Submitting before any reason is chosen shows the invalid-reason toast.
            assertEquals(report.getString(R.string.accusation_reason_invalid_tip), ShadowToast.getTextOfLatestToast());
            Stands.shown(report.getWindow().getDecorView(), R.id.selected).performClick();
            Stands.shown(report.findViewById(R.id.screenshot_0), R.id.image_content).performClick();
            File shot = File.createTempFile("shot", ".png");
            // A 3-byte file serves as the screenshot.
            Files.write(shot.toPath(), new byte[]{1, 2, 3});
            // The camera result is passed straight to the activity with the file's path.
            report.onCameraResult(shot.getPath());
            Stands.tapShown(report.getWindow().getDecorView(), R.id.layout_titlebar_right);
            idleUntil(report::isFinishing);
            // Idled once more so the success toast is posted before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(report.getString(R.string.submit_accusation_success), ShadowToast.getTextOfLatestToast());
        } finally {
            oss.stop();
            System.clearProperty("ekou.oss.endpoint");
        }
    }

    @Test
    public void findingRequestCarriesThePopupChoices() throws Exception {
        login("bob@example.com");
        login("ann@example.com");
        MainActivity main = start(MainActivity.class, null);
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_finding);
        idleUntil(() -> main.findViewById(R.id.btn_publish) != null);
        Stands.shown(main.getWindow().getDecorView(), R.id.btn_publish).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The mood view with id mood_3 is tapped.
        Stands.tapShown(popup, R.id.mood_3);
        // It carries the mood_4 label, and ann's stored mood comes out as 3 below.
        assertEquals(main.getString(R.string.mood_4), ((MoodItemView) popup.findViewById(R.id.mood_3)).moodLabel.getText().toString());
        // No toy, the first love type, then publish.
        for (int id : new int[]{R.id.radio_no_toy, R.id.user_love_type_0, R.id.publish_bottom}) Stands.shown(popup, id).performClick();
        idleUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        login("bob@example.com");
        // bob searches for users without a toy, with every gender and orientation. ann, who
        // published, is the only match.
        FindingUserResultBean found = await(ApiClient.getInstance().getFindingUser(10, HaveToyOption.NO, UserGender.ALL, UserGender.ALL, null));
        assertEquals(1, found.getTotal());
        assertEquals("ann", found.getUsers().get(0).getNickname());
        assertEquals(Integer.valueOf(3), found.getUsers().get(0).getMood());

        // the filter popup's toy choice goes with the search
        MainActivity bobs = start(MainActivity.class, null);
        Stands.tapShown(bobs.getWindow().getDecorView(), R.id.menu_finding);
        idleUntil(() -> bobs.findViewById(R.id.btn_filter) != null);
        // The toy filter is set to "has toy" first and then to "no toy".
        for (int id : new int[]{R.id.radio_has_toy, R.id.radio_no_toy}) {
            Thread.sleep(600); // taps on one control closer than 500 ms apart count once
            Stands.shown(bobs.getWindow().getDecorView(), R.id.btn_filter).performClick();
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Stands.shown(filter, id).performClick();
            // each title stands above its own Any/Male/Female/CDTS choices
            int[] order = {R.id.select_gender_title, R.id.gender_group, R.id.select_orientation_title, R.id.orientation_group};
            // Compares each pair of neighbours: every view in the order list sits higher than the
            // one after it.
            for (int i = 1; i < order.length; i++) assertTrue(filter.findViewById(order[i - 1]).getTop() < filter.findViewById(order[i]).getTop());
            Stands.shown(filter, R.id.confirm_btn).performClick();
            // ann published as having no toy, so "has toy" counts 0 users and "no toy" 1. The
            // spaces keep, say, "10" from matching " 1 ".
            String count = id == R.id.radio_has_toy ? " 0 " : " 1 ";
            idleUntil(() -> ((TextView) bobs.findViewById(R.id.user_count)).getText().toString().contains(count));
        }
        // At least one FindingUserView is on screen after the last filter.
        assertTrue(views(bobs.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof FindingUserView));
    }

    @Test
    public void noticesOpenFromTheMessagesTabAndPageOnScroll() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        ApiClient api = ApiClient.getInstance();
        for (int i = 0; i < 21; i++) { // one notice per new follower, a page holds 20
            // fan0 to fan20 each register, log in and follow ann, which makes 21 notices.
            login("fan" + i + "@example.com");
            await(api.followUser(ann.getUserId()));
        }
        login("ann@example.com");
        MainActivity main = start(MainActivity.class, null);
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_message);
        idleUntil(() -> shows(main, "Notices"));
        tap(main, "Notices");
        UserNoticeActivity notices = follow(main, UserNoticeActivity.class);
        // The first page stops at 20.
        idleUntil(() -> notices.paginator.getData().size() == 20);
        notices.recyclerView.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to the end, the idle scroll state is reported directly, and the 21st
        // notice is expected to load.
        notices.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> notices.paginator.getData().size() == 21);
        // With 21 of 21 loaded, the paginator reports no more pages.
        assertFalse(notices.paginator.hasMore());
    }

    /** The signed-in user, logged into IM as the main screen does, sends the user a game's message as the chat page does after the game. */
    static void sendGameMessage(String loveId, int seconds) {
        UekouContext.getInstance().loginTimSdk("sig");
        // The message is from the IM login user to loveId, of single-control type, with an
        // accepted result lasting the given seconds.
        UekouGameMessage game = UekouGameUtils.buildUekouGameMessage(loveId, V2TIMManager.getInstance().getLoginUser(),
                IJoyGameConstants.GAME_TYPE_SINGLE_CONTROL, UekouGameUtils.buildGameResultIntent(IJoyGameConstants.GAME_END_STATUS_ACCEPTED, seconds));
        // The game object's JSON becomes the custom message's data bytes.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(game).getBytes());
        V2TIMManager.getMessageManager().sendMessage(message, loveId, new V2TIMValueCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage sent) { }

            // A send error fails the test by throwing from the callback.
            public void onError(int code, String desc) { throw new AssertionError(desc); }
        });
    }

    @Test
    public void visitorsInteractionsAndConversationsListWhoCameAndOpenTheMomentOrChat() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        ApiClient api = ApiClient.getInstance();
        UserMomentRequestBody body = new UserMomentRequestBody();
        body.content = "ann's moment";
        await(api.postUserMoment(body));
        String momentId = await(api.getUserMomentPage(ann.getUserId(), 1, 10)).getRecords().get(0).getMomentId();
        UserProfileBean bob = login("bob@example.com");
        // bob reads ann's profile by her id; the Visitors list is expected to show him.
        await(api.getUserProfile(ann.getUserId(), null));
        await(api.followUser(ann.getUserId()));
        await(api.likeMoment(momentId));
        sendGameMessage(ann.getLoveId(), 65); // bob, whom ann doesn't follow back, writes to her
        UserProfileBean carol = login("carol@example.com");
        await(api.followUser(ann.getUserId()));
        // carol follows ann and sends a 30 s game.
        sendGameMessage(ann.getLoveId(), 30);
        login("ann@example.com");
        await(api.followUser(carol.getUserId())); // carol and ann follow each other
        // ann logs into IM so the message lists load her conversations.
        UekouContext.getInstance().loginTimSdk("sig");

        MainActivity main = start(MainActivity.class, null);
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_message);
        idleUntil(() -> shows(main, "Visitors") && shows(main, "carol"));
        // The main message tab lists carol, a mutual follow, but not bob.
        assertFalse(shows(main, "bob"));
        tap(main, "Visitors");
        MyVisitorActivity visitors = follow(main, MyVisitorActivity.class);
        idleUntil(() -> shows(visitors, "bob"));

        tap(main, "Interactions");
        UserInteractActivity interactions = follow(main, UserInteractActivity.class);
        idleUntil(() -> shows(interactions, "bob"));
        // Tapping bob's interaction opens the moment he liked.
        tap(interactions, "bob");
        Intent detail = shadowOf(interactions).getNextStartedActivity();
        assertEquals(UserMomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(momentId, detail.getStringExtra("extra.user.moment.id"));

        tap(main, "Stranger messages");
        StrangerMessageActivity strangers = follow(main, StrangerMessageActivity.class);
        // 65 s is shown as " 01:05" after the game_duration string.
        String played = main.getString(R.string.game_duration) + " 01:05";
        idleUntil(() -> shows(strangers, "bob") && shows(strangers, main.getString(R.string.uekou_game) + " " + played));
        // carol, followed back by ann, is not counted as a stranger.
        assertFalse(shows(strangers, "carol"));
        tap(strangers, "bob");
        TUIC2CChatActivity chat = follow(strangers, TUIC2CChatActivity.class);
        // The chat opens with bob's loveId as its chatId.
        assertEquals(bob.getLoveId(), chat.getIntent().getStringExtra("chatId"));
        idleUntil(() -> shows(chat, played));
    }

    @Test
    public void aCustomMessageWithoutDataStillListsItsSender() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        login("bob@example.com");
        UekouContext.getInstance().loginTimSdk("sig");
        // A custom message with an empty data array is sent from bob to ann.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(new byte[0]), ann.getLoveId(), new V2TIMValueCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage sent) { }

            public void onError(int code, String desc) { throw new AssertionError(desc); }
        });
        login("ann@example.com");
        UekouContext.getInstance().loginTimSdk("sig");
        MainActivity main = start(MainActivity.class, null);
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_message);
        idleUntil(() -> shows(main, "Stranger messages"));
        tap(main, "Stranger messages");
        StrangerMessageActivity strangers = follow(main, StrangerMessageActivity.class);
        // bob must still be listed as a stranger even though his message has no data.
        idleUntil(() -> shows(strangers, "bob"));
    }

    @Test
    public void aCommentSentAndOneDeletedInTheDetailCountOnceThereAndInTheMomentList() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        ApiClient api = ApiClient.getInstance();
        UserMomentRequestBody body = new UserMomentRequestBody();
        body.content = "ann's moment";
        await(api.postUserMoment(body));
        String momentId = await(api.getUserMomentPage(ann.getUserId(), 1, 10)).getRecords().get(0).getMomentId();
        login("bob@example.com");
        MomentCommentRequestBody comment = new MomentCommentRequestBody();
        comment.setContent("rude");
        // bob comments "rude" on ann's moment, so the list starts at 1 comment.
        await(api.postMomentComment(momentId, comment));
        login("ann@example.com");

        UserMomentListActivity list = start(UserMomentListActivity.class, new Intent().putExtra("extra.user_id", ann.getUserId()));
        idleUntil(() -> list.momentListFragment.momentPager.getData().size() == 1);
        assertEquals(1, list.momentListFragment.momentPager.getData().get(0).getCommentCount());
        // Tapping the moment's content opens its detail.
        Stands.shown(list.getWindow().getDecorView(), R.id.content).performClick();
        UserMomentDetailActivity detail = follow(list, UserMomentDetailActivity.class);
        idleUntil(() -> detail.commentPaginator.getData().size() == 1);
        ViewGroup input = detail.findViewById(R.id.input_view);
        ((EditText) Stands.shown(input.getChildAt(0))).setText("thanks");
        Stands.shown(input.getChildAt(1)).performClick();
        idleUntil(() -> detail.commentPaginator.getData().size() == 2);
        assertEquals("(2)", detail.getCommentCountView().getText().toString());
        // The list's moment object shows 2 without a reload, so the detail's count reaches the
        // list's data.
        assertEquals(2, list.momentListFragment.momentPager.getData().get(0).getCommentCount());
        detail.recyclerView.scrollToPosition(2); // below the moment's card
        idleUntil(() -> detail.recyclerView.findViewById(R.id.more_btn) != null);
        Stands.shown(detail.recyclerView, R.id.more_btn).performClick();
        // The comment's more button opens a popup; delete then asks for confirmation in a dialog.
        Stands.shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.delete_btn).performClick();
        Stands.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvConfirm).performClick();
        // After the delete the count is 1 in the list, the detail and on the server: each comment
        // is counted once.
        idleUntil(() -> list.momentListFragment.momentPager.getData().get(0).getCommentCount() == 1);
        assertEquals("(1)", detail.getCommentCountView().getText().toString());
        assertEquals(1, await(api.getUserMoment(momentId, null, null, 0)).getCommentCount());
    }

    @Test
    public void fromTheFansListFollowBackAndReportByLoveId() throws Exception {
        UserProfileBean ann = login("ann@example.com");
        UserProfileBean bob = login("bob@example.com");
        // bob follows ann, so he appears among her fans.
        await(ApiClient.getInstance().followUser(ann.getUserId()));
        login("ann@example.com");
        UserProfileActivity mine = start(UserProfileActivity.class, new Intent().putExtra("extra.user_id", ann.getUserId()));
        idleUntil(() -> mine.profile != null);
        Stands.shown(mine.getWindow().getDecorView(), R.id.fans_group).performClick();
        RelationUserActivity fans = follow(mine, RelationUserActivity.class);
        idleUntil(() -> fans.findViewById(R.id.btn_more) != null);
        Stands.shown(fans.getWindow().getDecorView(), R.id.btn_more).performClick();
        Stands.shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.follow).performClick();
        idleUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        // bob's profile, as ann reads it, shows she now follows him.
        assertTrue(await(ApiClient.getInstance().getUserProfile(bob.getUserId(), null)).isFollowing());

        Thread.sleep(600); // taps on one control closer than 500 ms apart count once
        Stands.shown(fans.getWindow().getDecorView(), R.id.btn_more).performClick();
        Stands.shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.accusation).performClick();
        // The report screen gets bob's loveId, not his userId.
        assertEquals(bob.getLoveId(), shadowOf(fans).getNextStartedActivity().getStringExtra("extra.accusation_user_id"));
    }

    @Test
    public void squareAndFollowingTabsListAFollowedUsersMoment() throws Exception {
        UserProfileBean bob = login("bob@example.com");
        UserMomentRequestBody body = new UserMomentRequestBody();
        body.content = "bob on the square";
        await(ApiClient.getInstance().postUserMoment(body));
        login("ann@example.com");
        await(ApiClient.getInstance().followUser(bob.getUserId()));

        MainActivity main = start(MainActivity.class, null);
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_finding);
        idleUntil(() -> main.findingFragment.viewPager != null);
        // The tab views sit under the tab layout's first child. Index 1 is the square, and index 2
        // the tab checked last.
        ViewGroup tabs = (ViewGroup) main.findingFragment.tabLayout.getChildAt(0);
        Stands.shown(tabs.getChildAt(1)).performClick();
        idleUntil(() -> shows(main, "bob on the square"));
        // carol posts meanwhile; a pull at the top of the square reloads it
        login("carol@example.com");
        body.content = "carol on the square";
        await(ApiClient.getInstance().postUserMoment(body));
        login("ann@example.com");
        // The square's fragment is found by tag "f1", matching tab index 1.
        pull(((MomentListFragment) main.findingFragment.getChildFragmentManager().findFragmentByTag("f1")).listView);
        idleUntil(() -> shows(main, "carol on the square"));
        Stands.shown(tabs.getChildAt(2)).performClick();
        // Tab 2's fragment, tag "f2", must show bob's moment, since ann follows bob.
        idleUntil(() -> main.findingFragment.getChildFragmentManager().findFragmentByTag("f2") != null
                && texts(main.findingFragment.getChildFragmentManager().findFragmentByTag("f2").getView()).contains("bob on the square"));
    }
}
