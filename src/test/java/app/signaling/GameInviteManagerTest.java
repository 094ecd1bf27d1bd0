/*
 * Logs a user in to the chat SDK, then registers GameInviteManager's signaling listener and this
 * object on EventBus. It sends invites and answers through the signaling manager. Accepts and
 * rejects of game invites must arrive, in order, as InviteeAcceptedEvent and InviteeRejectedEvent
 * in events. Answers tied to another business ID or carrying no data must add nothing. tearDown
 * undoes both registrations and logs out so the listener does not stay active for other cases.
 */
package app.signaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.britenix.ekou.UekouContext;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.call.GameRoomManager;
import app.signaling.event.InviteeAcceptedEvent;
import app.signaling.event.InviteeRejectedEvent;

@RunWith(RobolectricTestRunner.class)
public class GameInviteManagerTest {
    private final List<Object> events = new ArrayList<>();
    /**
     * Callback for signaling calls whose outcome is not checked; results are read from events
     * instead.
     */
    private final V2TIMCallback ignore = new V2TIMCallback() {
        public void onSuccess() {
        }

        public void onError(int code, String desc) {
        }
    };

    @Subscribe
    public void onAccepted(InviteeAcceptedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRejected(InviteeRejectedEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        GameInviteManager.getInstance().unregisterListener();
        TUILogin.logout(null);
    }

    /**
     * Builds the invite payload as JSON from a GameInviteBean; only the business ID and the busy
     * flag differ between calls.
     */
    private static String json(String businessId, boolean lineBusy) {
        GameInviteBean bean = new GameInviteBean();
        bean.setBusinessID(businessId);
        bean.setGameType("1001");
        bean.setChannelId("channel.123");
        bean.setLineBusy(lineBusy);
        return new Gson().toJson(bean);
    }

    private String invite(String businessId) {
        // Invites user 10002 with a timeout of 30 and returns the invite ID that accept and reject
        // take.
        return V2TIMManager.getSignalingManager().invite("10002", json(businessId, false), true, null, 30, ignore);
    }

    @Test
    public void answersToGameInvitesReachTheAppAndTheAcceptedRoom() {
        Application app = RuntimeEnvironment.getApplication();
        UekouContext.getInstance().init(app);
        TUILogin.login(app, 0, "10001", "sig", new TUICallback() {
            public void onSuccess() {
            }

            public void onError(int errorCode, String errorMessage) {
            }
        });
        EventBus.getDefault().register(this);
        GameInviteManager.getInstance().registerListener();

        String accepted = invite("UEKOU-GAME");
        V2TIMManager.getSignalingManager().accept(accepted, json("UEKOU-GAME", false), ignore);
        // The count is checked straight after accept, so the event has to be delivered before
        // accept returns.
        assertEquals(1, events.size());
        assertEquals(accepted, ((InviteeAcceptedEvent) events.get(0)).getInviteID());
        // Accepting also sets the game room's ID, here "123" taken from the channel ID
        // "channel.123".
        assertEquals("123", GameRoomManager.getInstance(app).roomId);

        // a reply to a signal of another business is not the game's
        V2TIMManager.getSignalingManager().reject(invite("OTHER"), json("OTHER", false), ignore);
        assertEquals(1, events.size());
        // nor one without data, as other signaling features send
        V2TIMManager.getSignalingManager().reject(invite("OTHER"), "", ignore);
        assertEquals(1, events.size());

        String rejected = invite("UEKOU-GAME");
        V2TIMManager.getSignalingManager().reject(rejected, json("UEKOU-GAME", true), ignore);
        assertEquals(2, events.size());
        // The busy flag from the rejecting payload comes through on the event's bean.
        assertTrue(((InviteeRejectedEvent) events.get(1)).getGameInviteBean().isLineBusy());
    }
}
