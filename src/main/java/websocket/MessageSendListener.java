package websocket;

import websocket.request.OutgoingMessage;
import websocket.response.MessageResponse;

/**
 * 消息发送监听器
 */
public interface MessageSendListener {
    /**
     * 开始发送消息
     */
    void onStart();

    /**
     * 发送消息出现异常
     */
    void onError(Throwable err);

    /**
     * 发送结果
     * @param message 待处理的消息
     * @param statusCode 消息处理的状态
     * @param err 异常消息
     */
    void onSendResult(OutgoingMessage message,int statusCode,Throwable err);

    /**
     * 接收到消息
     */
    void onReceive(MessageResponse message);

    /**
     * 连接成功
     */
    void onConnected();
}
