/*
 * Runs both sides of a remote game in one process. A local ChannelRelayServer serves the channel,
 * and both channel URLs point at it through system properties. The owner's screens are built from
 * intents captured from the chat. The peer's GameHyperLinksRemoteActivity is built from an intent
 * assembled from the owner's invite fields. Game pages are driven through their JavaScript bridge
 * by reflection. A plain WebSocket client acts as the peer's phone, and toy.motions records each
 * write that reached the toy.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.LoveType;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.call.GameRoomManager;
import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.util.ProtoMessages;
import ble.util.ByteUtils;
import relay.ChannelRelayServer;
import toy.ToyPeripheral;

/**
 * A remote game: the toy owner invites a peer from the chat's action (GameHyperLinksLocalActivity),
 * the peer accepts on GameHyperLinksRemoteActivity, both sides open their game pages on the channel
 * and its voice room, the gestures the peer sends over the relay reach the owner's toy, and the
 * game's message shows in the chat afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHyperLinksLocalActivityTest {
    Stands stands;
    ChannelRelayServer relay;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
        relay = new ChannelRelayServer(0);
        relay.start();
        // Port 0 asks for any free port. Polling until the port is positive waits for the bind
        // before the port is written into the URLs.
        Stands.until(() -> relay.getPort() > 0);
        // Both URLs name the same relay, so the owner page's socket and the peer's socket meet on
        // it.
        System.setProperty("ekou.channel.url", "ws://127.0.0.1:" + relay.getPort() + "/channel");
        System.setProperty("ekou.channel.web.url", "ws://127.0.0.1:" + relay.getPort() + "/channel");
    }

    @After
    public void tearDown() throws Exception {
        // The app is logged out before the server and relay are stopped.
        UekouContext.getInstance().logout();
        stands.stop();
        relay.stop(1000);
    }

    /** Calls a game page's JavaScript interface as the page does. */
    static void js(WebView page, String name, String arg) throws Exception {
        // The bridge is registered under the name android. Every public method with the given
        // name, including inherited ones, is invoked with the single argument, and setAccessible
        // lets the call through when the bridge's class is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, arg);
            }
        }
    }

    /** The view of the activity that shows the text, once laid out at a phone's size. */
    static View shownText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Laying out the content first gives the text views their size before the tree is walked.
        Stands.shown(root, android.R.id.content);
        // Returns the first TextView whose text equals text, or null when none does.
        for (View v : SocialScreensTest.views(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    @Test
    public void anInviteFromTheChatOpensBothGamePagesTheControllersGesturesMoveTheToyAndTheGameShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileBean bob = stands.login("bob@example.com");
        ProfileRequest his = new ProfileRequest(); // as he filled it in on registering
        his.setNickname("Bob");
        his.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_1));
        Stands.call(ApiClient.getInstance().updateProfile(his));
        // The second login leaves the session on ann, the inviter, after bob's profile was set
        // under his own login.
        stands.login("ann@example.com");
        ProfileRequest me = new ProfileRequest();
        me.setNickname("Ann");
        me.setAvatar("avatar/ann.png");
        Stands.call(ApiClient.getInstance().updateProfile(me));
        UserProfileBean profile = Stands.call(ApiClient.getInstance().getUserProfile(null, null));
        AppRuntimeData.saveUserProfile(profile);
        // The chat login runs asynchronously. The poll waits until its login user is ann's love
        // id.
        UekouContext.getInstance().startLoginFlow();
        Stands.until(() -> profile.getLoveId().equals(V2TIMManager.getInstance().getLoginUser()));
        // The toy is created before the game starts so its motions can be collected.
        ToyPeripheral toy = Stands.toy("703000010203", 3);

        // from bob's profile, the chat; in the chat, the action that invites him to control the toy
        UserProfileActivity bobsPage = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("extra.user_id", bob.getUserId())).setup().get();
        // The profile loads asynchronously, so the chat icon is tapped only after it arrives.
        Stands.until(() -> bobsPage.profile != null);
        Stands.shown(bobsPage.getWindow().getDecorView(), R.id.icon_profile_chat).performClick();
        Stands.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        TUIC2CChatActivity chat = Robolectric.buildActivity(TUIC2CChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The invite action is found by its visible text in the chat's laid-out tree.
        Stands.shown(shownText(chat, app.getString(R.string.invite_control_me))).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(bob.getLoveId(), invite.intent.getStringExtra("extra.controller.id"));
        GameHyperLinksLocalActivity local = Robolectric.buildActivity(GameHyperLinksLocalActivity.class, invite.intent).setup().get();
        // The local activity fills inviteId and gameInvite once the invite is sent. Both are
        // copied into the peer's intent below.
        Stands.until(() -> local.inviteId != null && local.gameInvite != null);

        Intent received = new Intent(app, GameHyperLinksRemoteActivity.class);
        received.putExtra("signaling_invite_id", local.inviteId);
        received.putExtra("signaling_inviter_love_id", profile.getLoveId());
        // gameInvite is serialised with Gson into signaling_data, the same extra the second test
        // fills with an empty object.
        received.putExtra("signaling_data", new Gson().toJson(local.gameInvite));
        GameHyperLinksRemoteActivity remote = Robolectric.buildActivity(GameHyperLinksRemoteActivity.class, received).setup().get();
        Stands.shown(remote.inviteFragment.acceptButton).performClick();
        // Accepting must switch the owner to the controlled fragment and the peer to the
        // controller fragment.
        Stands.until(() -> local.currentFragment == local.controlledFragment && remote.currentFragment == remote.controllerFragment);
        // The peer's page URL carries the channel id, so both pages join the same channel.
        assertTrue(shadowOf(remote.controllerFragment.webView).getLastLoadedUrl().contains("channelId=" + local.channelId));

        // the game pages turn the voice on: the room is the channel's
        js(remote.controllerFragment.webView, "onMuteRemote", "false");
        assertTrue(GameRoomManager.getInstance(app).inRoom);
        // The room id is the part of the channel id after its first dot: for a channel id a.b,
        // roomId is b.
        assertEquals(local.channelId.substring(local.channelId.indexOf('.') + 1), GameRoomManager.getInstance(app).roomId);

        // the owner's game page joins the channel; the peer's phone (its socket here) sends a gesture, then a scale gesture
        js(local.controlledFragment.webView, "openWS", "");
        // The peer joins the web URL with type=web and the channel id as query parameters. Its
        // callbacks do nothing, because only sending is needed.
        WebSocketClient peerSocket = new WebSocketClient(URI.create(System.getProperty("ekou.channel.web.url") + "?type=web&channelId=" + local.channelId)) {
            public void onOpen(ServerHandshake handshake) { }

            public void onMessage(String message) { }

            public void onClose(int code, String reason, boolean remote) { }

            public void onError(Exception ex) { }
        };
        // connectBlocking waits up to 5 seconds and returns false on failure, which fails the
        // test.
        assertTrue(peerSocket.connectBlocking(5, TimeUnit.SECONDS));
        // Gestures are sent only after the owner page's socket reports connected, so none arrive
        // before it has joined.
        Stands.until(() -> local.controlledFragment.socketClient.socket.isConnect());
        peerSocket.send(ProtoMessages.gestureStartMsg(3, 1200).toByteArray());
        Stands.until(() -> !toy.motions.isEmpty());
        // Each gesture must yield one write to the toy, compared byte for byte as hex.
        assertEquals("0100050000000067", ByteUtils.toHex(toy.motions.get(0)));
        peerSocket.send(ProtoMessages.scaleGestureStartMsg(3, 1200).toByteArray());
        Stands.until(() -> toy.motions.size() > 1);
        assertEquals("1100050000000067", ByteUtils.toHex(toy.motions.get(1)));
        peerSocket.closeBlocking();

        // the game ends: its result goes back to the chat, which shows the game message
        js(local.controlledFragment.webView, "onGameExit", "{\"playTime\":65000}");
        assertTrue(local.isFinishing());
        // The local activity's result is handed to the chat, as Android does on return, so the
        // chat can show the game message.
        shadowOf(chat).receiveResult(invite.intent, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        Stands.until(() -> SocialScreensTest.texts(chat.getWindow().getDecorView()).contains(app.getString(R.string.game_duration) + " 01:05"));
        // a tap on the game message invites to the same game again
        Stands.shown(chat.getWindow().getDecorView(), R.id.calling_layout).performClick();
        assertEquals(GameHyperLinksLocalActivity.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutTheUsersProfileOrChatIdentityTheGameClosesBeforeItStarts() throws Exception {
        // Built with no extras and no cached profile, the local activity closes at once.
        GameHyperLinksLocalActivity local = Robolectric.buildActivity(GameHyperLinksLocalActivity.class).setup().get();
        assertTrue(local.isFinishing());

        TUIConfig.setSelfNickName(null); // no chat login
        Intent received = new Intent(RuntimeEnvironment.getApplication(), GameHyperLinksRemoteActivity.class);
        received.putExtra("signaling_invite_id", "invite-1");
        received.putExtra("signaling_inviter_love_id", "10001");
        received.putExtra("signaling_data", "{}");
        GameHyperLinksRemoteActivity remote = Robolectric.buildActivity(GameHyperLinksRemoteActivity.class, received).setup().get();
        // The remote side closes as well, and its state stays null.
        assertTrue(remote.isFinishing());
        assertNull(remote.state);
    }
}
