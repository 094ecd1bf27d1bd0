/*
 * Callbacks for the lifecycle of a WebSocket connection, plus an isOpen query. The nested
 * ConnectionListener is a narrower form that reports only connect and disconnect.
 */
package websocket;

/**
 * WebSocket连接状态监听
 */
public interface ConnectionStateListener {
    /**
     * 连接状态：正在连接成功
     */
    void onConnected();

    /**
     * 连接状态：连接异常关闭
     */
    void onError(Throwable error);

    /**
     * 连接状态：连接关闭
     */
    void onClosed();

    /**
     * 记录一个连接是否已经连接或者正常打开
     */
    boolean isOpen();


    /**
     * WebSocket连接状态监听回调
     */
    interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }
}
