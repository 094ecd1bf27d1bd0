/*
 * Callback contract receiving each incoming frame's raw bytes with its parsed message.
 */
package app.websocket;

import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

/**
 * 消息收取接口
 */
public interface MessageListener {
    void onMessage(byte[] array, GameProtoMsg$Msg msg);
}
