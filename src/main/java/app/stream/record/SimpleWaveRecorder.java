/*
 * Records gesture, suckGesture, deepThroat and burst callbacks as protobuf messages, each stamped
 * with a running millisecond count; the touch-list callbacks, onMotionLevel, onMotionReset and
 * onMotionStart write nothing. The enabled and go flags set by these callbacks decide whether idle
 * gaps are capped. Its code is the one WaveExecutorFactory maps to GestureWaveExecutor.
 */
package app.stream.record;

import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.util.ProtoMessages;

import java.util.Date;
import java.util.List;

public class SimpleWaveRecorder extends BaseWaveRecorder {


    public boolean enabled;
    public boolean go;


    public long duration = 0;
    public Date lastTouchTime = null;

    @Override
    public void onMotionIndex(int index) {
        GameProtoMsg$Msg m = ProtoMessages.gestureStartMsg(index, updateDuration());
        sendMessage(m);
        this.go = true;
    }

    @Override
    public void onMotionStep(int index) {
        sendMessage(ProtoMessages.suckGestureStartMsg(index, updateDuration()));
        this.enabled = true;
    }

    @Override
    public void onMotionToggle(boolean enabled) {
        sendMessage(ProtoMessages.deepThroatMsg(enabled, updateDuration()));
        // The flags are set after sendMessage, so the completion check inside it still sees the
        // previous state.
        this.enabled = enabled;
        this.go = enabled;
    }

    @Override
    public void onMotionLevel(int level) {
    }

    @Override
    public void onMotionFlag(boolean enabled) {
        sendMessage(ProtoMessages.burstMsg(enabled, updateDuration()));
        this.enabled = enabled;
        this.go = enabled;
    }

    @Override
    public void onMotionStop() {
        GameProtoMsg$Msg m = ProtoMessages.suckGestureStopMsg(updateDuration());
        sendMessage(m);
        this.enabled = false;
    }

    @Override
    public void onMotionEnd() {
        sendMessage(ProtoMessages.gestureStopMsg(updateDuration()));
        this.go = false;
    }

    @Override
    public void onMotionReset() {

    }

    @Override
    public void onMotionStart() {

    }

    @Override
    public String getCode() {
        return "9A13003F00010001";
    }


    /**
     * Unlike the gun recorder, activity depends only on the two flags, not on strengthThread. The
     * first call adds 0; while idle, a 3000 ms gap adds 1000.
     */
    public final int updateDuration() {
        Date now = new Date();
        if (this.lastTouchTime == null) {
            this.lastTouchTime = now;
        }
        long diffTouchTime = (now.getTime() - lastTouchTime.getTime());
        // while idle, a gap counts for at most one second
        if (!isActive()) {
            diffTouchTime = Math.min(diffTouchTime, 1000);
        }
        duration += diffTouchTime;
        lastTouchTime = now;
        return (int) (duration);
    }

    public boolean isActive() {
        return enabled || go;
    }


    @Override
    public int getElapsedSeconds() {
        // While active, reading the elapsed time itself advances duration, so the one-minute check
        // includes time since the last event. When idle, it returns the stored total unchanged.
        if (isActive()) {
            updateDuration();
        }
        return (int) (duration / 1000);
    }

    @Override
    public boolean isOverMinute() {
        return getElapsedSeconds() > 60;
    }

    @Override
    public void onMotionTouches(List<TouchEvent> touches) {

    }

    @Override
    public void onMotionRecord(List<TouchEvent> touches) {

    }

    @Override
    public void onMotionQueue(List<TouchEvent> touches) {

    }

    @Override
    public void onMotionEvents(List<TouchEvent> touches) {

    }

    @Override
    public void onMotionBatch(List<TouchEvent> changedTouches) {

    }

    @Override
    public void onMotionRate(int index) {

    }
}
