package app.ble;

/**
 * Called on the main thread, only on connected or disconnected transitions.
 */
public interface ConnectionCallback {

    /** If connected then call*/
    void onConnected();

    /** If disconnected then call */
    void onDisconnected();
}
