/*
 * Derives a vibration strength from live touches. Under the inherited lock, onTouchDown starts a
 * history for each finger, onTouchMove appends to it and onTouchUp drops it. calculate scores the
 * histories with TouchScoreCalculator and caps the score at 100. It reports the score through the
 * callback at most once per 200 ms and appends it as a single byte to the buffer. The manual
 * strength and mode methods do nothing here.
 */
package vibration.strength;

import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.worker.CalcStrengthThread;

import app.util.LogUtil;
import app.util.TouchScoreCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计强度，计算强度
 */
public class EggStrengthThread extends CalcStrengthThread {


    /**
     * Keyed by touch identifier; each list holds at most the last 10 events of that finger.
     */
    public final Map<Integer, List<TouchEvent>> touchHistory = new HashMap<>();
    /**
     * 上次更新强度的时间
     */
    public long lastChangedTime;
    /**
     * Strength from the previous unthrottled calculate, used so that a drop to zero is reported
     * only once.
     */
    public int lastStrength = 0;


    @Override
    public void onVibratorChanged(int delta) {
        // 不用支持
    }

    @Override
    public void stopVibrator() {
        // 不用支持
    }

    @Override
    public void switchDefault(boolean open) {

    }

    @Override
    public void switchFull(boolean open) {

    }

    @Override
    public void stopScale() {

    }

    @Override
    public void onAllChanged(int delta) {
        // 不用支持
    }

    @Override
    public void onScaleChanged(int delta) {
        // 不用支持
    }

    @Override
    public void stopScaleLevel() {
        // 不用支持
    }

    @Override
    public void onTouchMove(List<TouchEvent> events) {
        try {
            lock.lock();
            for (TouchEvent event : events) {
                // Moves for an identifier with no earlier down event are dropped.
                List<TouchEvent> touchEvents = touchHistory.get(event.getIdentifier());
                if (touchEvents == null) {
                    continue;
                }
                touchEvents.add(event);
                // Adding the 11th event removes the oldest, so the list stays at 10.
                if (touchEvents.size() > 10) {
                    // 最多十个
                    touchEvents.remove(0);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onTouchUp(List<TouchEvent> messages) {
        try {
            lock.lock();
            for (TouchEvent message : messages) {
                touchHistory.remove(message.getIdentifier());
            }
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onTouchDown(List<TouchEvent> events) {
        try {
            lock.lock();
            for (TouchEvent event : events) {
                ArrayList<TouchEvent> touchEvents = new ArrayList<>();
                touchEvents.add(event);
                // A second down for the same identifier replaces its history with a fresh
                // one-event list.
                touchHistory.put(event.getIdentifier(), touchEvents);
            }
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void resetStrength() {

    }

    @Override
    public void onScaleLevel(int delta) {
    }

    @Override
    public void calculate() {
        int strength = TouchScoreCalculator.calculateScore(touchHistory);
        if (strength > 100) {
            // 最大上限 100
            strength = 100;
        }

        long current = System.currentTimeMillis();
        // lastChangedTime starts at 0, so the first run is never skipped. A skipped run also
        // leaves lastStrength and the buffer untouched.
        if (lastChangedTime + 200 > current) {
            // 200 ms 内不再更新
            LogUtil.logWarn("CalcEggStrengthThread", "上次计算时间太近，忽略此次计算, lastChanged:" + lastChangedTime + " current:" + current);
            return;
        }
        // Fires for every nonzero score and once when the score drops to zero. For example, scores
        // 30, 30, 0, 0 give callbacks 30, 30, 0 and then none.
        if (lastStrength != strength || strength != 0) {
            LogUtil.logInfo("CalcEggStrengthThread", "手指数：" + touchHistory.size() + "震动强度：" + strength);
            if (lastStrength == 0) {
                LogUtil.logInfo("CalcEggStrengthThread", "开始震动");
            }
            callback.onStrengthChanged(StrengthType.VIBRATION, strength);
            lastChangedTime = System.currentTimeMillis();
        }
        lastStrength = strength;

        if (lastStrength > 0) {
            // One byte is added after the check, so the buffer can reach 401 bytes before
            // additions stop.
            if (buffer.size() > 400) {
                return;
            }
            buffer.add((byte) lastStrength);
        }
    }

    @Override
    public int getInterval() {
        return 200;
    }

    @Override
    public int getTouchCount() {
        return touchHistory.size();
    }
}
