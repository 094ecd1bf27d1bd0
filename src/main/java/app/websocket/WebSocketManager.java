/*
 * Wraps a websocket library manager: connect builds a settings object, initializes the library's
 * shared handler with it, attaches one listener and starts the connection. Incoming binary frames
 * are parsed into a GameProtoMsg$Msg and handed, together with the raw bytes, to the
 * MessageListener given at construction. The socket field stays null until connect runs, and both
 * send and disconnect check it first.
 */
package app.websocket;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.util.CommonUtils;
import app.util.LogUtil;
import websocket.WebSocketAdapter;
import websocket.WebSocketHandler;
import websocket.WebSocketListener;
import websocket.WebSocketSetting;
import websocket.response.WebSocketMessage;

import java.nio.ByteBuffer;

/**
 * webSocket 管理类
 */
public class WebSocketManager {
    /**
     * Set by connect to the library's default manager; null before that.
     */
    public websocket.WebSocketManager socket;

    /**
     * WebSocket收取到消息后的回调对象
     */
    public final MessageListener messageListener;
    public WebSocketManager(Context context, MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 根据url创建Socket，并进行连接
     */
    public void connect(String url) {
        WebSocketSetting config = createConfig(url);
        WebSocketHandler.init(config);
        socket = WebSocketHandler.getDefault();
        // The listener is added before reconnect so that it is already in place when the
        // connection attempt starts.
        socket.addListener(listener);
        socket.reconnect(config);
    }

    /**
     * 创建一个配置对象
     */
    public final WebSocketSetting createConfig(String url) {
        WebSocketSetting config = new WebSocketSetting();
        // An empty url leaves the connect URL unset in the settings.
        if (!CommonUtils.isEmpty(url)) {
            config.setConnectUrl(url);
        }
        // 15 * 1000 = 15000 for the connect timeout; the connection-lost timeout is 30, and
        // network changes do not trigger a reconnect.
        config.setConnectTimeout(15 * 1000);
        config.setConnectionLostTimeout(30);
        config.setReconnectWithNetworkChanged(false);
        return config;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (null != socket) {
            socket.removeListener(listener);
            socket.disConnect();
        }
    }


    public void send(byte[] data) {
        // Data sent without a socket or while disconnected is dropped without any error.
        if(null != socket && socket.isConnect()) {
            socket.send(data);
        }
    }

    /**
     * Socket 状态监听器
     */
    public final WebSocketListener listener = new WebSocketAdapter() {
        @Override
        public void onConnected() {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u8fde\u63a5\u6210\u529f");
        }

        @Override
        public void onClosed() {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u65ad\u5f00\u8fde\u63a5");
        }

        @Override
        public void onError(Throwable cause) {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u8fde\u63a5\u5931\u8d25--" + cause.getMessage());
        }

        @Override
        public void onMessage(WebSocketMessage message) {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u53d1\u9001\u5931\u8d25 = " + message.getDescription());
        }

        @Override
        public <T> void onBinary(ByteBuffer bytes, T msg) {
            GameProtoMsg$Msg msg1;
            try {
                // A parse failure is caught below and only printed, so the MessageListener is not
                // called for that frame.
                msg1 =  GameProtoMsg$Msg.parseFromBytes(bytes.array());

                if (null != messageListener) {
                    messageListener.onMessage(bytes.array(), msg1);
                }

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    };
}
