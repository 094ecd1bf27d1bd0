package websocket;

import websocket.request.OutgoingMessage;
import websocket.response.MessageResponse;
import websocket.response.WebSocketMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the connection manager of the Android WebSocket helper library the code is written
 * against (not served). Connects, sends and closes through the project's WebSocketEngine over a
 * Java-WebSocket client, and hands what happens to the registered WebSocketListeners, on the
 * client's own threads.
 */
public class WebSocketManager implements ConnectionStateListener {
    private final WebSocketEngine engine = new WebSocketEngine();
    private final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    private WebSocketSetting setting;
    private volatile WebSocketConnection connection;

    private final MessageSendListener sendListener = new MessageSendListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(Throwable err) {
            WebSocketManager.this.onError(err);
        }

        @Override
        public void onSendResult(OutgoingMessage message, int statusCode, Throwable err) {
            if (statusCode != 0) {
                for (WebSocketListener l : listeners) {
                    l.onMessage(new WebSocketMessage("status " + statusCode + (err == null ? "" : ": " + err.getMessage())));
                }
            }
        }

        @Override
        public void onReceive(MessageResponse message) {
            for (WebSocketListener l : listeners) {
                l.onBinary(message.getData(), null);
            }
        }

        @Override
        public void onConnected() {
            WebSocketManager.this.onConnected();
        }
    };

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        // the engine makes its handler on its own thread: give it a moment before the first task
        try {
            for (int i = 0; i < 100 && engine.thread.getHandler() == null; i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public WebSocketSetting getSetting() {
        return setting;
    }

    public void addListener(WebSocketListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WebSocketListener listener) {
        listeners.remove(listener);
    }

    /** Drops the current connection, if any, and connects with the given setting. */
    public synchronized void reconnect(WebSocketSetting setting) {
        this.setting = setting;
        disConnect();
        connection = new WebSocketConnection(setting, this, sendListener);
        engine.connect(connection, sendListener);
    }

    public synchronized void disConnect() {
        if (connection != null) {
            engine.close(connection, sendListener);
            connection = null;
        }
    }

    public boolean isConnect() {
        return isOpen();
    }

    public synchronized void send(byte[] data) {
        engine.send(connection, new OutgoingMessage(data), sendListener);
    }

    @Override
    public void onConnected() {
        for (WebSocketListener l : listeners) {
            l.onConnected();
        }
    }

    @Override
    public void onError(Throwable error) {
        for (WebSocketListener l : listeners) {
            l.onError(error);
        }
    }

    @Override
    public void onClosed() {
        for (WebSocketListener l : listeners) {
            l.onClosed();
        }
    }

    @Override
    public boolean isOpen() {
        WebSocketConnection current = connection;
        return current != null && current.isOpen();
    }
}
