/*
 * Sits between a motion source and the game, adding a pause switch to the motion path. Motion
 * callbacks go to the strength-calculation thread and, for single events, then to a BLE motion
 * controller, but only while not paused. Touch, gesture, burst, duration, device-info and enable
 * or disable calls always pass to the delegate whatever the pause state. The delegate, strength
 * thread and stats listener must all be set before events arrive, since each forwarding call uses
 * them without a null check.
 */
package app.stream;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.common.response.GameLocation;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.GameUserInfo;
import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.worker.CalcStrengthThread;

import game.bridge.BleMotionController;
import game.bridge.GameEventListener;
import game.bridge.MotionListener;

import java.util.List;

public class PausableListener implements MotionListener, GameEventListener {
    /**
     * Read on each motion callback; pause and resume only flip it and do not queue or replay
     * events dropped meanwhile.
     */
    public boolean paused;
    /**
     * Receives every game-event callback this class forwards; pausing never blocks these.
     */
    public GameEventListener delegate;
    /**
     * Target of all motion callbacks while not paused.
     */
    public CalcStrengthThread strengthThread;
    /**
     * Gets one BLE command per single motion event; list-based motion batches never reach it.
     */
    public BleMotionController statsListener;
    /**
     * Wall-clock milliseconds set by FileReplayer just before replay begins; within this class
     * only the getter reads it.
     */
    public long startTime;

    /**
     * Raw websocket bytes, controller info, player info, local location and audio-disable
     * callbacks are dropped with no effect.
     */
    @Override
    public void onWsBinary(byte[] buffer) {

    }

    @Override
    public void onControllerInfo(GameUserInfo gameUserInfo) {

    }

    @Override
    public void sendPlayerInfo(GameUserInfo gameUserInfo) {

    }

    /**
     * Touch callbacks pass straight through and are not gated by the pause flag.
     */
    @Override
    public void onTouchCancel2(List<GameTouchEventBean> list) {
        this.delegate.onTouchCancel2(list);
    }

    @Override
    public void onTouchLeave2(List<GameTouchEventBean> list) {
        this.delegate.onTouchLeave2(list);
    }

    @Override
    public void onTouchEnd2(List<GameTouchEventBean> list) {
        this.delegate.onTouchEnd2(list);
    }

    @Override
    public void onTouchStart2(List<GameTouchEventBean> list) {
        this.delegate.onTouchStart2(list);
    }

    @Override
    public void onTouchMove2(List<GameTouchEventBean> list) {
        this.delegate.onTouchMove2(list);
    }

    /**
     * Event lists are handed to the strength thread as they are; while paused they are discarded,
     * not buffered.
     */
    @Override
    public void onMotionBatch(List<TouchEvent> list) {
        if (paused) {
            return;
        }
        strengthThread.onMotionBatch(list);
    }

    @Override
    public void onMotionEvents(List<TouchEvent> list) {
        if (paused) {
            return;
        }
        strengthThread.onMotionEvents(list);
    }

    @Override
    public void onMotionQueue(List<TouchEvent> list) {
        if (paused) {
            return;
        }
        strengthThread.onMotionQueue(list);
    }

    /**
     * Gesture start and stop notifications are forwarded even while paused, so the game keeps
     * seeing gestures that the strength path is ignoring.
     */
    @Override
    public void onPreGestureStart2(int i) {
        this.delegate.onPreGestureStart2(i);
    }

    @Override
    public void onPreCommonGestureStart2(int i) {
        this.delegate.onPreCommonGestureStart2(i);
    }

    @Override
    public void onPreScaleGestureStop2() {
        this.delegate.onPreScaleGestureStop2();
    }

    @Override
    public void onBurst2(boolean b) {
        this.delegate.onBurst2(b);
    }

    @Override
    public void onPreSuckGestureStart2(int i) {
        this.delegate.onPreSuckGestureStart2(i);
    }

    @Override
    public void onPreScaleGestureStart2(int i) {
        this.delegate.onPreScaleGestureStart2(i);
    }

    @Override
    public void onPreSuckGestureStop2() {
        this.delegate.onPreSuckGestureStop2();
    }

    @Override
    public void onPreGestureStop2() {
        this.delegate.onPreGestureStop2();
    }

    @Override
    public void onPreCommonGestureStop2() {
        this.delegate.onPreCommonGestureStop2();
    }

    @Override
    public void onDeepThroat2(boolean b) {
        this.delegate.onDeepThroat2(b);
    }

    @Override
    public void onMotionRecord(List<TouchEvent> list) {
        if (paused) {
            return;
        }
        strengthThread.onMotionRecord(list);
    }

    @Override
    public void onMotionTouches(List<TouchEvent> list) {
        if (paused) {
            return;
        }
        strengthThread.onMotionTouches(list);
    }

    @Override
    public void onGameDuration2(int i) {
        this.delegate.onGameDuration2(i);
    }

    @Override
    public void onDeviceInfo(DeviceInfoResult deviceInfoResult) {
        this.delegate.onDeviceInfo(deviceInfoResult);
    }

    @Override
    public void onLocalLocation(GameLocation gameLocation) {

    }

    @Override
    public void onDisableAudio() {

    }

    @Override
    public void enable() {
        this.delegate.enable();
    }

    @Override
    public void disable() {
        this.delegate.disable();
    }

    /**
     * Each single motion event updates the strength thread before sending the matching controller
     * command, and both are skipped while paused.
     */
    @Override
    public void onMotionStart() {
        if (paused) {
            return;
        }
        strengthThread.onMotionStart();
        statsListener.sendPresetG();
    }

    @Override
    public void onMotionEnd() {
        if (paused) {
            return;
        }
        strengthThread.onMotionEnd();
        statsListener.sendPresetE();
    }

    @Override
    public void onMotionReset() {
        if (paused) {
            return;
        }
        strengthThread.onMotionReset();
        statsListener.sendPresetL();
    }

    @Override
    public void onMotionStop() {
        if (paused) {
            return;
        }
        strengthThread.onMotionStop();
        statsListener.sendDefaultMotion();
    }

    /**
     * The step value goes unchanged to both the strength thread and the indexed controller
     * command.
     */
    @Override
    public void onMotionStep(int step) {
        if (paused) {
            return;
        }
        strengthThread.onMotionStep(step);
        statsListener.sendIndexedMotion(step);
    }

    @Override
    public void onMotionFlag(boolean flag) {
        if (paused) {
            return;
        }
        strengthThread.onMotionFlag(flag);
        statsListener.sendFlaggedMotion(flag);
    }

    @Override
    public void onMotionRate(int rate) {
        if (paused) {
            return;
        }
        // The rate doubles as the preset index sent to the controller.
        strengthThread.onMotionRate(rate);
        statsListener.sendPresetIndex(rate);
    }

    @Override
    public void onMotionToggle(boolean toggle) {
        if (paused) {
            return;
        }
        strengthThread.onMotionToggle(toggle);
        statsListener.sendFlaggedMotionAlt(toggle);
    }

    @Override
    public void onMotionIndex(int index) {
        if (paused) {
            return;
        }
        strengthThread.onMotionIndex(index);
        statsListener.sendPresetH(index);
    }

    @Override
    public void onMotionLevel(int level) {
        if (paused) {
            return;
        }
        strengthThread.onMotionLevel(level);
        statsListener.sendPresetF(level);
    }

    /**
     * Setters wire collaborators after construction; the class declares no constructor of its own.
     */
    public void setStrengthThread(CalcStrengthThread strengthThread) {
        this.strengthThread = strengthThread;
    }

    public void setStatsListener(BleMotionController statsListener) {
        this.statsListener = statsListener;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDelegate(GameEventListener listener) {
        this.delegate = listener;
    }

    /**
     * Resuming affects only motion events that arrive afterwards.
     */
    public void resume() {
        this.paused = false;
    }

    public void pause() {
        this.paused = true;
    }
}
