/*
 * Records only touch-list callbacks. Each list becomes an ItemListMessage of touch points, stamped
 * with the elapsed ms from updateDuration and appended as length-prefixed bytes without the
 * GameProtoMsg wrapper the other recorders use. Activity, and so the idle-gap cap, depends only on
 * the last time read from strengthThread. Its code is the one WaveExecutorFactory maps to
 * TouchWaveExecutor, which parses these bytes directly.
 */
package app.stream.record;

import com.britenix.ekou.common.response.TouchEvent;

import app.websocket.proto.ItemListMessage;
import app.websocket.proto.TouchPoint;

import java.util.Date;
import java.util.List;

public class TouchWaveRecorder extends BaseWaveRecorder {

    /**
     * Last value from strengthThread.getLastTouchTime(); it stays 0, and the recorder idle, until
     * a positive time is read.
     */
    public long lastTouchTime = 0;


    @Override
    public void onMotionTouches(List<TouchEvent> touches) {
        sendTouches(touches, 2, updateDuration());
    }

    @Override
    public void onMotionRecord(List<TouchEvent> touches) {
        sendTouches(touches, 4, updateDuration());
    }

    @Override
    public void onMotionBatch(List<TouchEvent> changedTouches) {
        sendTouches(changedTouches, 1, updateDuration());
    }

    @Override
    public void onMotionQueue(List<TouchEvent> touches) {
        sendTouches(touches, 0, updateDuration());
    }

    @Override
    public void onMotionEvents(List<TouchEvent> touches) {
        sendTouches(touches, 3, updateDuration());
    }

    @Override
    public void onMotionEnd() {

    }

    @Override
    public void onMotionStart() {

    }

    @Override
    public void onMotionReset() {

    }

    @Override
    public void onMotionStop() {

    }

    @Override
    public void onMotionStep(int index) {

    }

    @Override
    public void onMotionIndex(int index) {

    }

    @Override
    public void onMotionToggle(boolean enabled) {

    }

    @Override
    public void onMotionFlag(boolean enabled) {

    }

    @Override
    public void onMotionLevel(int level) {

    }

    @Override
    public void onMotionRate(int index) {

    }

    @Override
    public String getCode() {
        return "9A13003F00000001";
    }

    public long totalMs = 0;
    public Date lastDuration = null;

    /**
     * Same accumulation as the other recorders, but kept as a long in totalMs; strengthThread must
     * be set first. Example: not started and 2500 ms since the last call adds 1000; once started,
     * it adds 2500.
     */
    public final long updateDuration() {
        long now = strengthThread.getLastTouchTime();
        Date d = new Date();
        if (lastDuration == null) {
            this.lastDuration = d;
        }
        long diffDuration = (d.getTime() - lastDuration.getTime());
        // while idle, a gap counts for at most one second
        if (!isStarted()) {
            diffDuration = Math.min(diffDuration, 1000);
        }
        this.totalMs += diffDuration;
        this.lastDuration = d;
        // Updated after the isStarted check, so the cap for this gap depends on the previous
        // reading.
        this.lastTouchTime = now;
        return totalMs;
    }

    public boolean isStarted() {
        return lastTouchTime > 0;
    }

    public final synchronized void sendTouches(List<TouchEvent> touches, int extra, long mode) {
        ItemListMessage.ItemListBuilder items = ItemListMessage.newBuilder();
        // Narrowed to int for the message; TouchWaveExecutor treats mode as the ms offset to wait
        // for.
        items.setMode((int) mode);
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
        byte[] d = build.toByteArray();
        writeBytes(d);
    }

    @Override
    public int getElapsedSeconds() {
        // Truncates, so 61500 ms is 61 s, which isOverMinute counts as over 60.
        return (int) (totalMs / 1000);
    }

    @Override
    public boolean isOverMinute() {
        return getElapsedSeconds() > 60;
    }
}
