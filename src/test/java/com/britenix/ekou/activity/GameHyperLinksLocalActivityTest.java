package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.beldatro.hardware_lib.device.ShadowDeviceNative;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserProfileBean;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUIConfig;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.util.ProtoMessages;
import ble.util.ByteUtils;
import relay.ChannelRelayServer;
import toy.ToyPeripheral;

/**
 * A remote game: the toy owner invites a peer from the chat (GameHyperLinksLocalActivity), the
 * peer accepts on GameHyperLinksRemoteActivity, both sides open their game pages on the channel,
 * and a gesture the peer sends over the relay reaches the owner's toy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceNative.class)
public class GameHyperLinksLocalActivityTest {
    Stands stands;
    ChannelRelayServer relay;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
        relay = new ChannelRelayServer(0);
        relay.start();
        Stands.until(() -> relay.getPort() > 0);
        System.setProperty("ekou.channel.url", "ws://127.0.0.1:" + relay.getPort() + "/channel");
        System.setProperty("ekou.channel.web.url", "ws://127.0.0.1:" + relay.getPort() + "/channel");
    }

    @After
    public void tearDown() throws Exception {
        UekouContext.getInstance().logout();
        stands.stop();
        relay.stop(1000);
    }

    /** Calls a game page's JavaScript interface as the page does. */
    static void js(WebView page, String name, String arg) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, arg);
            }
        }
    }

    @Test
    public void anAcceptedInviteOpensBothGamePagesAndTheControllersGestureMovesTheToy() throws Exception {
        String peer = stands.login("bob@example.com").getLoveId();
        stands.login("ann@example.com");
        ProfileRequest me = new ProfileRequest();
        me.setNickname("Ann");
        me.setAvatar("avatar/ann.png");
        Stands.call(ApiClient.getInstance().updateProfile(me));
        UserProfileBean profile = Stands.call(ApiClient.getInstance().getUserProfile(null, null));
        AppRuntimeData.saveUserProfile(profile);
        UekouContext.getInstance().startLoginFlow();
        Stands.until(() -> profile.getLoveId().equals(V2TIMManager.getInstance().getLoginUser()));
        ToyPeripheral toy = Stands.toy("703000010203", 0);

        Intent invite = new Intent(RuntimeEnvironment.getApplication(), GameHyperLinksLocalActivity.class);
        invite.putExtra("extra.controller.id", peer);
        invite.putExtra("game_type", "1001");
        GameHyperLinksLocalActivity local = Robolectric.buildActivity(GameHyperLinksLocalActivity.class, invite).setup().get();
        Stands.until(() -> local.inviteId != null && local.gameInvite != null);

        Intent received = new Intent(RuntimeEnvironment.getApplication(), GameHyperLinksRemoteActivity.class);
        received.putExtra("signaling_invite_id", local.inviteId);
        received.putExtra("signaling_inviter_love_id", profile.getLoveId());
        received.putExtra("signaling_data", new Gson().toJson(local.gameInvite));
        GameHyperLinksRemoteActivity remote = Robolectric.buildActivity(GameHyperLinksRemoteActivity.class, received).setup().get();
        remote.inviteFragment.acceptButton.performClick();
        Stands.until(() -> local.currentFragment == local.controlledFragment && remote.currentFragment == remote.controllerFragment);
        assertTrue(shadowOf(remote.controllerFragment.webView).getLastLoadedUrl().contains("channelId=" + local.channelId));

        // the owner's game page joins the channel; the peer's phone (its socket here) sends a gesture
        js(local.controlledFragment.webView, "openWS", "");
        WebSocketClient peerSocket = new WebSocketClient(URI.create(System.getProperty("ekou.channel.web.url") + "?type=web&channelId=" + local.channelId)) {
            public void onOpen(ServerHandshake handshake) { }

            public void onMessage(String message) { }

            public void onClose(int code, String reason, boolean remote) { }

            public void onError(Exception ex) { }
        };
        assertTrue(peerSocket.connectBlocking(5, TimeUnit.SECONDS));
        Stands.until(() -> local.controlledFragment.socketClient.socket.isConnect());
        peerSocket.send(ProtoMessages.gestureStartMsg(3, 1200).toByteArray());
        Stands.until(() -> !toy.motions.isEmpty());
        assertEquals("0100050000000067", ByteUtils.toHex(toy.motions.get(0)));
        peerSocket.closeBlocking();
    }

    @Test
    public void withoutTheUsersProfileOrChatIdentityTheGameClosesBeforeItStarts() throws Exception {
        GameHyperLinksLocalActivity local = Robolectric.buildActivity(GameHyperLinksLocalActivity.class).setup().get();
        assertTrue(local.isFinishing());

        TUIConfig.setSelfNickName(null); // no chat login
        Intent received = new Intent(RuntimeEnvironment.getApplication(), GameHyperLinksRemoteActivity.class);
        received.putExtra("signaling_invite_id", "invite-1");
        received.putExtra("signaling_inviter_love_id", "10001");
        received.putExtra("signaling_data", "{}");
        GameHyperLinksRemoteActivity remote = Robolectric.buildActivity(GameHyperLinksRemoteActivity.class, received).setup().get();
        assertTrue(remote.isFinishing());
        assertNull(remote.state);
    }
}
