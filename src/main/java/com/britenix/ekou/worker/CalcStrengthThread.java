/*
 * Adapts the game's MotionListener events to the subclass's strength hooks and runs a loop that
 * calls calculate while holding lock. The loop releases the lock only inside condition.await, so
 * getWaveBytes and any other code that takes lock run between two calculations, never during one.
 * touched() keeps lastTouchTime in step with getTouchCount after each touch batch, and release()
 * interrupts the loop.
 */
package com.britenix.ekou.worker;

import com.britenix.ekou.common.response.TouchEvent;

import ble.util.ByteUtils;
import game.bridge.MotionListener;
import vibration.strength.StrengthCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 计算强度的线程: turns the touches and gestures of a game into strengths. Every getInterval() ms
 * (sooner when a touch goes down or up) it runs calculate() under lock; the workers report
 * through callback and queue the bytes of the recorded wave in buffer.
 */
public abstract class CalcStrengthThread extends Thread implements MotionListener {

    public enum StrengthType {
        VIBRATION
    }

    /**
     * Guards buffer and the calculate loop; condition is the wait that another thread can signal
     * to run calculate early.
     */
    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    /**
     * getWaveBytes reads this list while holding lock.
     */
    public final List<Byte> buffer = new ArrayList<>();
    public StrengthCallback callback;
    /**
     * Time of the latest touch while a finger is down, 0 once none is.
     */
    public volatile long lastTouchTime;

    public abstract void onTouchMove(List<TouchEvent> events);

    public abstract void onTouchUp(List<TouchEvent> events);

    public abstract void onTouchDown(List<TouchEvent> events);

    public abstract void onAllChanged(int delta);

    public abstract void onScaleChanged(int delta);

    public abstract void onVibratorChanged(int delta);

    public abstract void stopVibrator();

    public abstract void stopScale();

    public abstract void switchDefault(boolean open);

    public abstract void switchFull(boolean open);

    public abstract void stopScaleLevel();

    public abstract void resetStrength();

    public abstract void onScaleLevel(int delta);

    public abstract void calculate();

    public abstract int getInterval();

    public abstract int getTouchCount();

    public void setStrengthCallback(StrengthCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as setStrengthCallback; GamePlaybackActivity uses this name.
     */
    public void setCallback(StrengthCallback callback) {
        setStrengthCallback(callback);
    }

    @Override
    public void run() {
        lock.lock();
        try {
            // An interrupt ends the loop either at this check or by making await throw; the
            // finally block always unlocks.
            while (!isInterrupted()) {
                calculate();
                // Waits getInterval() ms with the lock released; a value of 0 or less returns at
                // once, so calculate then runs back to back.
                condition.await(getInterval(), TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // release() or interrupt() ends the worker
        } finally {
            lock.unlock();
        }
    }

    public void release() {
        // Ends run() but does not wait for it; a calculation already in progress finishes first.
        interrupt();
    }

    public long getLastTouchTime() {
        return lastTouchTime;
    }

    /**
     * The strengths queued so far, the recorded wave.
     */
    public byte[] getWaveBytes() {
        lock.lock();
        try {
            return ByteUtils.toByteArray(buffer);
        } finally {
            lock.unlock();
        }
    }

    private void touched() {
        // Runs after the subclass hook, so the count already includes this batch. Any finger still
        // down stamps the current time, and lifting the last one resets the value to 0.
        lastTouchTime = getTouchCount() > 0 ? System.currentTimeMillis() : 0;
    }

    /*------------------ touches: start, move, end, cancel, leave ------------------*/
    @Override
    public void onMotionQueue(List<TouchEvent> events) {
        onTouchDown(events);
        touched();
    }

    @Override
    public void onMotionBatch(List<TouchEvent> events) {
        onTouchMove(events);
        touched();
    }

    @Override
    public void onMotionTouches(List<TouchEvent> events) {
        // End, cancel and leave all lift the listed touches the same way, through onTouchUp.
        onTouchUp(events);
        touched();
    }

    @Override
    public void onMotionEvents(List<TouchEvent> events) {
        onTouchUp(events);
        touched();
    }

    @Override
    public void onMotionRecord(List<TouchEvent> events) {
        onTouchUp(events);
        touched();
    }

    /*------------------ preset gestures: start / stop ------------------*/
    @Override
    public void onMotionIndex(int index) {
        onVibratorChanged(index);
    }

    @Override
    public void onMotionEnd() {
        stopVibrator();
    }

    @Override
    public void onMotionStep(int step) {
        onScaleChanged(step);
    }

    @Override
    public void onMotionStop() {
        stopScale();
    }

    @Override
    public void onMotionRate(int rate) {
        onAllChanged(rate);
    }

    @Override
    public void onMotionStart() {
        resetStrength();
    }

    @Override
    public void onMotionLevel(int level) {
        onScaleLevel(level);
    }

    @Override
    public void onMotionReset() {
        stopScaleLevel();
    }

    /*------------------ deep throat, burst ------------------*/
    @Override
    public void onMotionToggle(boolean isAlternate) {
        switchDefault(isAlternate);
    }

    @Override
    public void onMotionFlag(boolean state) {
        switchFull(state);
    }
}
