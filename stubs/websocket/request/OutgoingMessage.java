package websocket.request;

/**
 * Stand-in for the request type of the Android WebSocket helper library (not served): one binary
 * frame to send.
 */
public class OutgoingMessage {
    private final byte[] data;

    public OutgoingMessage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
