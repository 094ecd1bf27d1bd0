/*
 * Combines touch-driven vibration with a manually set second value and emits them as byte pairs.
 * It keeps its own touchHistory2 and lastChangedTime2 and overrides every touch method, so the
 * inherited touchHistory and lastChangedTime stay unused. calculate scores touchHistory2, caps the
 * score at 100, reports it at most once per 200 ms and stores it in vibratorStrength. It then
 * appends vibratorStrength and scaleStrength to the buffer when either is above zero.
 * scaleStrength is set by onVibratorChanged, onAllChanged and onScaleLevel, and cleared by
 * stopVibrator, stopScaleLevel and resetStrength.
 */
package vibration.strength;

import com.britenix.ekou.common.response.TouchEvent;

import app.util.LogUtil;
import app.util.TouchScoreCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GunStrengthThread extends EggStrengthThread {

    /**
     * Event lists for each finger, keyed by touch identifier and capped at 10 events each.
     */
    public final Map<Integer, List<TouchEvent>> touchHistory2 = new HashMap<>();
    /**
     * Holds the last touch score between runs; calculate compares it with the new score to decide
     * whether to report.
     */
    public int vibratorStrength;
    public int scaleStrength;
    /**
     * 上次更新强度的时间
     */
    public long lastChangedTime2;
    @Override
    public void onVibratorChanged(int delta) {
        lock.lock();
        try {
            scaleStrength = toVibratorStrength(delta);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stopVibrator() {
        lock.lock();
        try {
            scaleStrength = 0;
        } finally {
            lock.unlock();
        }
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

    /**
     * Sets both values from the same delta, so delta 3 gives 30 and 30. The next unthrottled
     * calculate replaces the vibration part with the touch score.
     */
    @Override
    public void onAllChanged(int delta) {

        lock.lock();
        try {
            vibratorStrength = toVibratorStrength(delta);
            scaleStrength = toScaleStrength(delta);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onScaleChanged(int delta) {
    }

    @Override
    public void stopScaleLevel() {
        lock.lock();
        try {
            scaleStrength = 0;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void resetStrength() {
        lock.lock();
        try {
            vibratorStrength = 0;
            scaleStrength = 0;
        } finally {
            lock.unlock();
        }
    }
    @Override
    public void onTouchMove(List<TouchEvent> events) {
        try {
            lock.lock();
            for (TouchEvent event : events) {
                // Moves for identifiers without a down event are ignored.
                List<TouchEvent> touchEvents = touchHistory2.get(event.getIdentifier());
                if (touchEvents == null) {
                    continue;
                }
                touchEvents.add(event);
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
                touchHistory2.remove(message.getIdentifier());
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
                touchHistory2.put(event.getIdentifier(), touchEvents);
            }
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onScaleLevel(int delta) {
        lock.lock();
        try {
            scaleStrength = toScaleStrength(delta);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void calculate() {
        int strength = TouchScoreCalculator.calculateScore(touchHistory2);
        if (strength > 100) {
            strength = 100;
        }

        long current = System.currentTimeMillis();
        if (lastChangedTime2 + 200 > current) {
            // 200 ms 内不再更新
            LogUtil.logWarn("CalcGunStrengthThread", "上次计算时间太近，忽略此次计算, lastChanged:" + lastChangedTime2 + " current:" + current);
            return;
        }
        // Reports every nonzero score and a drop to zero once. The comparison uses
        // vibratorStrength, which onAllChanged may also have set, so a zero score after
        // onAllChanged(3) is reported because 30 differs from 0.
        if (vibratorStrength != strength || strength != 0) {
            LogUtil.logInfo("CalcGunStrengthThread", "手指数：" + touchHistory2.size() + "震动强度：" + strength);
            if (lastStrength == 0) {
                LogUtil.logInfo("CalcGunStrengthThread", "开始震动");
            }
            callback.onStrengthChanged(StrengthType.VIBRATION, strength);
            lastChangedTime2 = System.currentTimeMillis();
        }
        vibratorStrength = strength;

        // 发送缓存
        if (vibratorStrength > 0 || scaleStrength > 0) {
            // The size check comes before two bytes are added, so the buffer can reach 402 before
            // additions stop. A throttled run has already returned and adds no pair at all.
            if (buffer.size() > 400) {
                return;
            }
            LogUtil.logVerbose("CalcGunStrengthThread", "vibratorStrength：" + vibratorStrength + " scaleStrength：" + scaleStrength);
            buffer.add((byte) vibratorStrength);
            buffer.add((byte) scaleStrength);
        }

    }

    @Override
    public int getInterval() {
        return 200;
    }

    @Override
    public int getTouchCount() {
        // Counts the fingers in touchHistory2, not in the inherited map.
        return touchHistory2.size();
    }

    /**
     * Maps a control step to delta × 10 with no range check, so delta 7 gives 70.
     */
    public final int toVibratorStrength(int delta) {
        return delta * 10;
    }

    public final int toScaleStrength(int delta) {
        return delta * 10;
    }

}
