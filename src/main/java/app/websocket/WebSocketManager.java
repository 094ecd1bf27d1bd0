package app.websocket;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.websocket.proto.GameProtoMsg;

import app.util.CommonUtils;
import app.util.LogUtil;
import websocket.c_2;
import websocket.d_2;
import websocket.g_2;
import websocket.h_2;
import websocket.i_2;
import d.s.a.m.b_2;

import java.nio.ByteBuffer;

/**
 * webSocket 管理类
 */
public class WebSocketManager {
    public h_2 socket;

    /**
     * WebSocket收取到消息后的回调对象
     */
    public final MessageListener messageListener;
    /**
     * The context argument is not stored; only the listener is kept.
     */
    public WebSocketManager(Context context, MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 根据url创建Socket，并进行连接
     */
    public void connect(String url) {
        i_2 config = createConfig(url);
        g_2.c(config);
        socket = g_2.a();
        socket.h(listener);
        socket.o(config);
    }

    /**
     * 创建一个配置对象
     */
    public final i_2 createConfig(String url) {
        // An empty url is skipped, so l is called only with a non-empty value.
        i_2 config = new i_2();
        if (!CommonUtils.isEmpty(url)) {
            config.l(url);
        }
        // 15 * 1000 = 15000.
        config.k(15 * 1000);
        config.m(30);
        config.n(false);
        return config;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // socket is assigned only in connect, so calling this before connect does nothing.
        if (null != socket) {
            socket.q(listener);
            socket.i();
        }
    }


    public void send(byte[] data) {
        if(socket.m()) {
            socket.s(data);
        }
    }

    /**
     * Socket 状态监听器
     */
    public final d_2 listener = new c_2() {
        @Override
        public void onConnected() {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u8fde\u63a5\u6210\u529f");
        }

        @Override
        public void a() {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u65ad\u5f00\u8fde\u63a5");
        }

        @Override
        public void b(Throwable cause) {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u8fde\u63a5\u5931\u8d25--" + cause.getMessage());
        }

        @Override
        public void g(b_2 message) {
            LogUtil.logInfo("WebSocketManager", "WebSocket\u53d1\u9001\u5931\u8d25 = " + message.a());
        }

        @Override
        public <T> void h(ByteBuffer bytes, T msg) {
            GameProtoMsg.Msg msg1;
            try {
                // If parsing fails, the stack trace is printed and the frame is dropped without
                // reaching messageListener.
                msg1 =  GameProtoMsg.Msg.parseFrom(bytes.array());

                // A null listener still costs a parse; the result is then discarded.
                if (null != messageListener) {
                    messageListener.onMessage(bytes.array(), msg1);
                }

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    };
}
