/*
 * Turns manual strength controls into a steady stream of byte pairs and ignores touch events. The
 * change, stop and switch methods write vibratorStrength and scaleStrength under the inherited
 * lock. calculate appends the current pair to the inherited buffer whenever either value is above
 * zero. Turning a mode off zeroes both values, and from then on calculate adds no more pairs.
 */
package vibration.strength;

import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.worker.CalcStrengthThread;

import java.util.List;

public class DefaultStrengthThread extends CalcStrengthThread {


    /**
     * Set either to delta × 10 or to a fixed preset. Each value is later cast to a byte, so only
     * values up to 127 keep their meaning (delta 8 gives 80).
     */
    public int vibratorStrength;
    public int scaleStrength;


    @Override
    public void onTouchMove(List<TouchEvent> messages) {
    }


    @Override
    public void onTouchUp(List<TouchEvent> messages) {
    }

    @Override
    public void onTouchDown(List<TouchEvent> messages) {
    }

    @Override
    public void onAllChanged(int delta) {
    }

    @Override
    public void onScaleChanged(int delta) {
        lock.lock();
        try {
            scaleStrength = toScaleStrength(delta);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onVibratorChanged(int delta) {
        lock.lock();
        try {
            vibratorStrength = toVibratorStrength(delta);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stopVibrator() {
        lock.lock();
        try {
            vibratorStrength = 0;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stopScale() {
        lock.lock();
        try {
            scaleStrength = 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Default mode sends 80 for vibration and 100 for scale; switchFull differs only in sending
     * 100 for both.
     */
    @Override
    public void switchDefault(boolean open) {
        lock.lock();
        try {
            if (open) {
                vibratorStrength = 80;
                scaleStrength = 100;

            } else {
                vibratorStrength = 0;
                scaleStrength = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void switchFull(boolean open) {
        lock.lock();
        try {
            if (open) {
                vibratorStrength = 100;
                scaleStrength = 100;
            } else {
                vibratorStrength = 0;
                scaleStrength = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stopScaleLevel() {
    }

    @Override
    public void resetStrength() {

    }


    public final int toVibratorStrength(int delta) {
        return delta * 10;
    }

    public final int toScaleStrength(int delta) {
        return delta * 10;
    }

    @Override
    public void onScaleLevel(int delta) {
    }

    @Override
    public void calculate() {
        // The size test runs before two bytes are added, so the buffer can reach 402. At size 400
        // the check passes and two more bytes are appended; from 402 on, calls add nothing until
        // the size drops.
        if (vibratorStrength > 0 || scaleStrength > 0) {
            if (buffer.size() > 400) {
                return;
            }
            buffer.add((byte) vibratorStrength);
            buffer.add((byte) scaleStrength);
        }
    }

    @Override
    public int getInterval() {
        return 500;
    }

    /**
     * Always 0, because the touch callbacks here keep no state.
     */
    @Override
    public int getTouchCount() {
        return 0;
    }

}
