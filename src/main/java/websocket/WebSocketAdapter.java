package websocket;

import k.b.i.f_2;

/**
 * 用于实现一些空方法占位
 */
public abstract class WebSocketAdapter implements WebSocketListener {
    /**
     * Frame and event callbacks default to no-ops. Subclasses still implement the remaining
     * WebSocketListener methods.
     */
    @Override
    public void onFrameSent(f_2 frame) {}

    @Override
    public void onFrameReceived(f_2 frame) {}

    @Override
    public <T> void onEvent(String eventName, T data) {}
}
