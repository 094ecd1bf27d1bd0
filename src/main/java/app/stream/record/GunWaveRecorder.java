/*
 * Records gesture, scale, common-gesture, burst and touch callbacks. Each is stamped with a
 * running millisecond count from updateDuration and appended as a protobuf message; touch lists
 * are wrapped in a TOUCH message. The go and enabled flags, plus the last time read from
 * strengthThread, decide whether idle gaps are capped. Its code is the one WaveExecutorFactory
 * maps to GunWaveExecutor.
 */
package app.stream.record;

import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.util.LogUtil;
import app.util.ProtoMessages;
import app.websocket.proto.ItemListMessage;
import app.websocket.proto.TouchPoint;

import java.util.Date;
import java.util.List;

public class GunWaveRecorder extends BaseWaveRecorder {


    public boolean go = false;
    public boolean enabled = false;
    public long duration = 0;
    public Date lastTouchTime = null;
    /**
     * Last value read from strengthThread.getLastTouchTime(); a positive value makes isActive
     * true.
     */
    public long lastTouchTime2;

    @Override
    public void onMotionIndex(int index) {
        // updateDuration runs before go is set, so this event's gap is capped by the state from
        // before the gesture started.
        GameProtoMsg$Msg m = ProtoMessages.gestureStartMsg(index, updateDuration());
        sendMessage(m);
        this.go = true;
    }

    @Override
    public void onMotionStep(int index) {

    }

    @Override
    public void onMotionToggle(boolean enabled) {

    }

    @Override
    public void onMotionLevel(int level) {
        sendMessage(ProtoMessages.scaleGestureStartMsg(level, updateDuration()));
        this.enabled = true;
    }

    @Override
    public void onMotionFlag(boolean enabled) {
        sendMessage(ProtoMessages.burstMsg(enabled, updateDuration()));
        this.go = enabled;
        this.enabled = enabled;
    }

    @Override
    public void onMotionStop() {

    }

    @Override
    public void onMotionEnd() {
        sendMessage(ProtoMessages.gestureStopMsg(updateDuration()));
        this.go = false;
    }

    @Override
    public void onMotionReset() {
        sendMessage(ProtoMessages.scaleGestureStopMsg(updateDuration()));
        this.enabled = false;
    }

    @Override
    public void onMotionStart() {
        sendMessage(ProtoMessages.touchGestureStopMsg(updateDuration()));
        this.enabled = false;
    }

    @Override
    public void onMotionRecord(List<TouchEvent> touches) {
        sendTouches(touches, 4, updateDuration());
    }

    @Override
    public void onMotionQueue(List<TouchEvent> touches) {
        sendTouches(touches, 0, updateDuration());
    }

    @Override
    public void onMotionRate(int index) {
        sendMessage(ProtoMessages.touchGestureStartMsg(index, updateDuration()));
        this.enabled = true;
    }

    @Override
    public void onMotionTouches(List<TouchEvent> touches) {
        sendTouches(touches, 2, updateDuration());
    }

    @Override
    public void onMotionEvents(List<TouchEvent> touches) {
        sendTouches(touches, 3, updateDuration());
    }

    @Override
    public void onMotionBatch(List<TouchEvent> changedTouches) {
        sendTouches(changedTouches, 1, updateDuration());
    }

    @Override
    public String getCode() {
        return "9A13003F00020001";
    }


    /**
     * Accumulates elapsed recording time in ms and needs strengthThread set first, since it is
     * read at once. The first call only seeds lastTouchTime and adds 0. Example: while idle, a
     * 5000 ms gap adds 1000; while active, it adds the full 5000.
     */
    public final int updateDuration() {
        long time = strengthThread.getLastTouchTime();
        Date d = new Date();
        if (lastTouchTime == null) {
            lastTouchTime = d;
        }
        long diffDuration = (d.getTime() - lastTouchTime.getTime());
        // while idle, a gap counts for at most one second
        if (!isActive()) {
            diffDuration = Math.min(diffDuration, 1000);
        }
        duration += diffDuration;
        lastTouchTime = d;
        // Stored after the activity check, so that check used the reading from the previous call.
        this.lastTouchTime2 = time;
        LogUtil.logError("GunWaveFileCmdResolver", Thread.currentThread().getName()
                + " duration:" + diffDuration
                + " diffTouchTime:" + diffDuration
                + " touchTime:" + duration);
        // This total is the time the record carries, which playback waits for.
        return (int) (duration);
    }

    public boolean isActive() {
        return lastTouchTime2 > 0 || enabled || go;
    }


    /**
     * extra is the touch phase (0 queue, 1 batch, 2 touches, 3 events, 4 record), and mode carries
     * the elapsed ms from updateDuration. GunWaveExecutor.handleTouch reads both back the same
     * way. Synchronized so two touch lists are not built and sent at the same time.
     */
    public final synchronized void sendTouches(List<TouchEvent> touches, int extra, int mode) {
        ItemListMessage.ItemListBuilder items = ItemListMessage.newBuilder();
        items.setMode(mode);
        items.setExtra(extra);
        for (int i = 0; i < touches.size(); i++) {
            TouchEvent event = touches.get(i);
            TouchPoint.TouchPointBuilder point = TouchPoint.newBuilder();
            point.setIdentifier(event.getIdentifier());
            point.setX((float) event.getX());
            point.setY((float) event.getY());
            items.addItem(point.build());
        }
        ItemListMessage build = items.build();

        GameProtoMsg$Msg.Builder n = GameProtoMsg$Msg.newBuilder();
        n.setCmd(GameProtoMsg$CMD.TOUCH);
        n.setChangedTouches(build);
        sendMessage(n.build());
    }


    @Override
    public int getElapsedSeconds() {
        return (int) (duration / 1000);
    }

    @Override
    public boolean isOverMinute() {
        // Whole seconds, truncated: 60999 ms gives 60 and is not over; 61000 ms gives 61 and is.
        int s = getElapsedSeconds();
        return s > 60;
    }

}
