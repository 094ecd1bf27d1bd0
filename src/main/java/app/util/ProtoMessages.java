/*
 * Builds outgoing game protocol messages: each sets a command on a GameProtoMsg$Msg builder and
 * attaches the matching sub-message. Burst and deep-throat messages carry a flag and a count. The
 * four gesture families (common, scale, suck, plain) share one shape: a text of "start" or "stop"
 * plus a GestureProto in which x goes into the index field and y into the time field. They differ
 * only in the command and the payload setter used.
 */
package app.util;

import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.websocket.proto.DeepThroatMessage;
import app.websocket.proto.FlagCountMessage;
import app.websocket.proto.GestureProto;

public class ProtoMessages {

    /**
     * The flag and count are copied as given into a FlagCountMessage attached as the burst
     * payload.
     */
    public static GameProtoMsg$Msg burstMsg(boolean burst, int count) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setCmd(GameProtoMsg$CMD.BURST);
        FlagCountMessage.FlagCountBuilder burstMsgBuilder = FlagCountMessage.newBuilder();
        burstMsgBuilder.setFlag(burst);
        burstMsgBuilder.setCount(count);
        msg.setBurst(burstMsgBuilder.build());
        return msg.build();
    }

    /**
     * Uses CMD.COMMON_GESTURE and fills the common-gesture payload, which GunWaveExecutor reads
     * back.
     */
    public static GameProtoMsg$Msg touchGestureMsg(String text, int x, int y) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setText(text);
        msg.setCmd(GameProtoMsg$CMD.COMMON_GESTURE);
        GestureProto.GestureBuilder gestureMmsg = GestureProto.newBuilder();
        // x is stored in the index field and y in the time field; the stop helpers rely on this
        // mapping.
        gestureMmsg.setIndex(x);
        gestureMmsg.setTime(y);
        msg.setCommonGesture(gestureMmsg.build());
        return msg.build();
    }

    public static GameProtoMsg$Msg touchGestureStartMsg(int x, int y) {
        return touchGestureMsg("start", x, y);
    }

    public static GameProtoMsg$Msg touchGestureStopMsg(int y) {
        // Stop messages always send -1 as the index and keep only the time value.
        return touchGestureMsg("stop", -1, y);
    }

    /**
     * Same shape as burstMsg, but under the DEEP_THROAT command with a DeepThroatMessage payload.
     */
    public static GameProtoMsg$Msg deepThroatMsg(boolean deepThroat, int count) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setCmd(GameProtoMsg$CMD.DEEP_THROAT);
        DeepThroatMessage.DeepThroatBuilder deepThroatMsg = DeepThroatMessage.newBuilder();
        deepThroatMsg.setFlag(deepThroat);
        deepThroatMsg.setCount(count);
        msg.setDeepThroat(deepThroatMsg.build());
        return msg.build();
    }

    public static GameProtoMsg$Msg scaleGestureMsg(String text, int x, int y) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setText(text);
        msg.setCmd(GameProtoMsg$CMD.SCALE_GESTURE);
        GestureProto.GestureBuilder gestureMmsg = GestureProto.newBuilder();
        // Same mapping as the other gesture builders: x fills the index field and y the time
        // field.
        gestureMmsg.setIndex(x);
        gestureMmsg.setTime(y);
        msg.setScaleGesture(gestureMmsg.build());
        return msg.build();
    }

    public static GameProtoMsg$Msg scaleGestureStartMsg(int x, int y) {
        return scaleGestureMsg("start", x, y);
    }

    public static GameProtoMsg$Msg scaleGestureStopMsg(int y) {
        // Sends -1 as the index, like the other stop helpers.
        return scaleGestureMsg("stop", -1, y);
    }

    public static GameProtoMsg$Msg suckGestureMsg(String text, int x, int y) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setText(text);
        msg.setCmd(GameProtoMsg$CMD.SUCK_GESTURE);
        GestureProto.GestureBuilder gestureMmsg = GestureProto.newBuilder();
        gestureMmsg.setIndex(x);
        // The payload goes into the suck-gesture slot, which matches the SUCK_GESTURE command set
        // above.
        gestureMmsg.setTime(y);
        msg.setSuckGesture(gestureMmsg.build());
        return msg.build();
    }

    public static GameProtoMsg$Msg suckGestureStartMsg(int x, int y) {
        return suckGestureMsg("start", x, y);
    }

    public static GameProtoMsg$Msg suckGestureStopMsg(int y) {
        return suckGestureMsg("stop", -1, y);
    }

    /**
     * Sets the gesture payload under CMD.GESTURE.
     */
    public static GameProtoMsg$Msg gestureMsg(String text, int x, int y) {
        GameProtoMsg$Msg.Builder msg = GameProtoMsg$Msg.newBuilder();
        msg.setText(text);
        msg.setCmd(GameProtoMsg$CMD.GESTURE);
        GestureProto.GestureBuilder gestureMmsg = GestureProto.newBuilder();
        gestureMmsg.setIndex(x);
        gestureMmsg.setTime(y);
        msg.setGesture(gestureMmsg.build());
        return msg.build();
    }

    public static GameProtoMsg$Msg gestureStartMsg(int x, int y) {
        return gestureMsg("start", x, y);
    }

    public static GameProtoMsg$Msg gestureStopMsg(int y) {
        // The plain gesture stop also sends -1 as the index.
        return gestureMsg("stop", -1, y);
    }
}
