package websocket.response;

import java.nio.ByteBuffer;

/**
 * Stand-in for the response type of the Android WebSocket helper library (not served): one binary
 * frame received.
 */
public class MessageResponse {
    private final ByteBuffer data;

    public MessageResponse(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer getData() {
        return data;
    }
}
