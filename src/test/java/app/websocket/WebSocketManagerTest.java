/*
 * Checks that binary game frames cross a local relay in both directions between two clients on the
 * same channelId. One client is a WebSocketManager joined as type=app, whose listener receives
 * each frame both as raw bytes and parsed. The other is a plain WebSocketClient joined as
 * type=web, which queues the bytes it gets. For each direction one message built by ProtoMessages
 * is sent, and the other side's queue is polled for up to five seconds before the frame is parsed
 * back. A last frame carrying a command the app does not know must still arrive with its raw bytes
 * unchanged.
 */
package app.websocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util.ProtoMessages;
import relay.ChannelRelayServer;

/**
 * The game channel: the toy owner's app (type=app) and the remote controller (type=web) meet on
 * one channelId of the relay; each side's frames reach the other and parse back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    @Test
    public void framesCrossTheRelayBothWays() throws Exception {
        // Port 0 asks for a free port; the loop below polls getPort() for up to 500 × 10 ms = 5 s
        // until one is assigned.
        ChannelRelayServer relay = new ChannelRelayServer(0);
        relay.start();
        WebSocketManager app = null;
        WebSocketClient web = null;
        try {
            for (int i = 0; i < 500 && relay.getPort() <= 0; i++) {
                Thread.sleep(10);
            }
            String channel = "ws://127.0.0.1:" + relay.getPort() + "/channel";
            LinkedBlockingQueue<GameProtoMsg$Msg> appReceived = new LinkedBlockingQueue<>();
            LinkedBlockingQueue<byte[]> appRaw = new LinkedBlockingQueue<>();
            // The listener queues the raw bytes and the parsed message separately, so the last
            // check can compare the exact bytes that arrived.
            app = new WebSocketManager(RuntimeEnvironment.getApplication(), (array, msg) -> {
                appRaw.add(array);
                appReceived.add(msg);
            });
            app.connect(channel + "?type=app&channelId=c1");

            LinkedBlockingQueue<byte[]> webReceived = new LinkedBlockingQueue<>();
            web = new WebSocketClient(URI.create(channel + "?type=web&channelId=c1")) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    byte[] data = new byte[bytes.remaining()];
                    bytes.get(data);
                    webReceived.add(data);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            web.connectBlocking(5, TimeUnit.SECONDS);
            // connectBlocking covers only the web side; the app connects asynchronously, so
            // sending waits until its socket reports connected, for up to 5 s.
            for (int i = 0; i < 500 && !app.socket.isConnect(); i++) {
                Thread.sleep(10);
            }

            // app -> relay -> web
            app.send(ProtoMessages.gestureStartMsg(3, 1200).toByteArray());
            // poll returns null on timeout, which assertNotNull turns into a failure instead of a
            // hang.
            byte[] frame = webReceived.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame);
            GameProtoMsg$Msg gesture = GameProtoMsg$Msg.parseFromBytes(frame);
            assertEquals(GameProtoMsg$CMD.GESTURE, gesture.getCmd());
            assertEquals("start", gesture.getText());
            assertEquals(3, gesture.getGesture().getIndex());
            assertEquals(1200, gesture.getGesture().getTime());

            // web -> relay -> app
            web.send(ProtoMessages.burstMsg(true, 50).toByteArray());
            GameProtoMsg$Msg burst = appReceived.poll(5, TimeUnit.SECONDS);
            assertNotNull(burst);
            assertEquals(GameProtoMsg$CMD.BURST, burst.getCmd());
            assertEquals(true, burst.getBurst().getFlag());
            assertEquals(50, burst.getBurst().getCount());
            // Drops the raw bytes collected so far, so appRaw.poll() below returns the unknown
            // frame's bytes and not the burst's.
            appRaw.clear();

            // a command this app doesn't know still arrives, raw bytes intact, as UNRECOGNIZED
            byte[] unknown = {88, 42, 98, 1, 'x'};
            web.send(unknown);
            GameProtoMsg$Msg other = appReceived.poll(5, TimeUnit.SECONDS);
            assertNotNull(other);
            assertEquals(GameProtoMsg$CMD.UNRECOGNIZED, other.getCmd());
            assertEquals("x", other.getText());
            // A poll without timeout is enough here, because the listener queued the raw bytes
            // before the parsed message that was already taken.
            assertArrayEquals(unknown, appRaw.poll());
        } finally {
            // Both clients are closed before the relay stops, and the relay waits up to 1000 ms.
            if (web != null) {
                web.closeBlocking();
            }
            if (app != null) {
                app.disconnect();
            }
            relay.stop(1000);
        }
    }
}
