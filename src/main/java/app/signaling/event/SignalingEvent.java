package app.signaling.event;

/**
 * 超级链接信令事件
 */
public class SignalingEvent {
}
