/*
 * Lets WebSocketListener implementers skip the frame and event callbacks; the connect, binary,
 * error, close and message callbacks stay abstract.
 */
package websocket;

import org.java_websocket.framing.Framedata;

/**
 * 用于实现一些空方法占位
 */
public abstract class WebSocketAdapter implements WebSocketListener {
    @Override
    public void onFrameSent(Framedata frame) {}

    @Override
    public void onFrameReceived(Framedata frame) {}

    @Override
    public <T> void onEvent(String eventName, T data) {}
}
