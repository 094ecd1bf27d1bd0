/*
 * Wraps one Java-WebSocket client built from a setting. connect blocks until the connection opens
 * or the timeout passes, and reports a failed or interrupted attempt as an error. Open, close and
 * error events go to the state listener and binary frames go to the send listener; each send
 * reports status 0 on success or 1 on failure.
 */
package websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import websocket.request.OutgoingMessage;
import websocket.response.MessageResponse;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the connection wrapper of the Android WebSocket helper library the code is written
 * against (not served): one Java-WebSocket client for one setting. WebSocketEngine calls it on its
 * own thread.
 */
public class WebSocketConnection {
    private final WebSocketSetting setting;
    private final ConnectionStateListener stateListener;
    private final MessageSendListener sendListener;
    private volatile WebSocketClient client;

    public WebSocketConnection(WebSocketSetting setting, ConnectionStateListener stateListener, MessageSendListener sendListener) {
        this.setting = setting;
        this.stateListener = stateListener;
        this.sendListener = sendListener;
    }

    public void connect() {
        client = new WebSocketClient(URI.create(setting.getConnectUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                stateListener.onConnected();
            }

            @Override
            public void onMessage(String message) {
                // only binary frames are used
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                sendListener.onReceive(new MessageResponse(bytes));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                stateListener.onClosed();
            }

            @Override
            public void onError(Exception ex) {
                stateListener.onError(ex);
            }
        };
        client.setConnectionLostTimeout(setting.getConnectionLostTimeout());
        try {
            if (!client.connectBlocking(setting.getConnectTimeout(), TimeUnit.MILLISECONDS)) {
                client.close();
                stateListener.onError(new Exception("connect timeout: " + setting.getConnectUrl()));
            }
        } catch (InterruptedException e) {
            stateListener.onError(e);
        }
    }

    public boolean isOpen() {
        WebSocketClient current = client;
        return current != null && current.isOpen();
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }

    public void send(OutgoingMessage message) {
        try {
            client.send(message.getData());
            sendListener.onSendResult(message, 0, null);
        } catch (WebsocketNotConnectedException | NullPointerException e) {
            sendListener.onSendResult(message, 1, e);
        }
    }

    /** send() writes each message at once or reports it failed, so nothing is ever held back. */
    public void sendPending() {
    }
}
