package relay;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game channel server (not to be had): a small websocket relay on 127.0.0.1.
 * A peer connects to /channel?type=app|web&channelId=ID; each frame it sends goes, unchanged, to
 * the peer of the other type on the same channelId (if one is connected). Point the settings
 * ekou.channel.url and ekou.channel.web.url at ws://127.0.0.1:PORT/channel.
 */
public class ChannelRelayServer extends WebSocketServer {
    /** channelId + "/" + type -> connection */
    private final Map<String, WebSocket> peers = new ConcurrentHashMap<>();

    public ChannelRelayServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        ChannelRelayServer server = new ChannelRelayServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String type = null;
        String channelId = null;
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && "type".equals(kv[0])) {
                type = kv[1];
            } else if (kv.length == 2 && "channelId".equals(kv[0])) {
                channelId = kv[1];
            }
        }
        if (channelId == null || !("app".equals(type) || "web".equals(type))) {
            conn.close(1008, "type=app|web and channelId are required");
            return;
        }
        String key = channelId + "/" + type;
        conn.setAttachment(key);
        WebSocket old = peers.put(key, conn);
        if (old != null) {
            old.close(1000, "replaced");
        }
    }

    private WebSocket peerOf(WebSocket conn) {
        String key = conn.getAttachment();
        if (key == null) {
            return null;
        }
        String other = key.endsWith("/app") ? key.substring(0, key.length() - 3) + "web" : key.substring(0, key.length() - 3) + "app";
        WebSocket peer = peers.get(other);
        return peer != null && peer.isOpen() ? peer : null;
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        WebSocket peer = peerOf(conn);
        if (peer != null) {
            peer.send(message);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        WebSocket peer = peerOf(conn);
        if (peer != null) {
            peer.send(message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String key = conn.getAttachment();
        if (key != null) {
            peers.remove(key, conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        System.out.println("channel relay on ws://127.0.0.1:" + getPort() + "/channel");
    }
}
