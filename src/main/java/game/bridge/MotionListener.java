/*
 * Callback contract for motion playback: start, stop, end and reset signals, a boolean toggle and
 * a boolean flag, int step, index, level and rate values, and several hooks that each receive a
 * list of TouchEvent.
 */
package game.bridge;

import com.britenix.ekou.common.response.TouchEvent;

import java.util.List;

public interface MotionListener {

    void onMotionStop();

    void onMotionReset();

    void onMotionToggle(boolean isAlternate);

    void onMotionEvents(List<TouchEvent> events);

    void onMotionStep(int step);

    void onMotionFlag(boolean state);

    void onMotionIndex(int index);

    void onMotionLevel(int level);

    void onMotionBatch(List<TouchEvent> events);

    void onMotionRecord(List<TouchEvent> events);

    void onMotionRate(int rate);

    void onMotionStart();

    void onMotionEnd();

    void onMotionTouches(List<TouchEvent> events);

    void onMotionQueue(List<TouchEvent> events);

}
