/*
 * Receives events from a WebSocket connection: lifecycle changes, binary data with an attachment,
 * frame traffic, parsed messages, and named events carrying typed data.
 */
package websocket;

import org.java_websocket.framing.Framedata;
import websocket.response.WebSocketMessage;

import java.nio.ByteBuffer;

public interface WebSocketListener {
    /**
     * 连接成功
     */
    void onConnected();

    <T> void onBinary(ByteBuffer buf, T attachment);

    /**
     * 连接异常失败
     */
    void onError(Throwable cause);

    /**
     * 连接断开关闭
     */
    void onClosed();

    /**
     * 数据帧发送
     */
    void onFrameSent(Framedata frame);

    /**
     * 数据帧接收
     */
    void onFrameReceived(Framedata frame);

    void onMessage(WebSocketMessage message);

    <T> void onEvent(String eventName, T data);
}
