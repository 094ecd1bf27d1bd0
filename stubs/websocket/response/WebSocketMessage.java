package websocket.response;

/**
 * Stand-in for the error response of the Android WebSocket helper library (not served): what a
 * frame that could not be sent reports to WebSocketListener.onMessage.
 */
public class WebSocketMessage {
    private final String description;

    public WebSocketMessage(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
