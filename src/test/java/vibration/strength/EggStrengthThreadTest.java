/*
 * Runs the strength worker that StrengthThreadFactory makes for code 703000 and feeds it touch
 * lists through four motion entry points. Each strength the callback reports is collected in a
 * blocking queue. The worker runs on its own thread, so results are polled with a two-second
 * timeout. It is released and joined before its recorded wave bytes are read.
 */
package vibration.strength;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.worker.CalcStrengthThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EggStrengthThreadTest {

    /**
     * Builds a one-event list. id tells fingers apart, and t is in milliseconds, as the later 1000
     * for one second shows.
     */
    private static List<TouchEvent> touch(int id, int t, double x, double y) {
        TouchEvent e = new TouchEvent();
        e.setIdentifier(id);
        e.setT(t);
        e.setX(x);
        e.setY(y);
        return Collections.singletonList(e);
    }

    /** Touches in, strengths out through the callback, and the wave bytes they leave. */
    @Test
    public void touchesBecomeStrengths() throws Exception {
        LinkedBlockingQueue<Integer> strengths = new LinkedBlockingQueue<>();
        CalcStrengthThread worker = StrengthThreadFactory.createByCode("703000");
        worker.setCallback((type, strength) -> {
            // Every report for this code must be a VIBRATION strength.
            assertEquals(CalcStrengthThread.StrengthType.VIBRATION, type);
            strengths.add(strength);
        });
        worker.start();
        try {
            worker.onMotionQueue(touch(1, 0, 0, 0));
            // The first touch stamps the last-touch time, which drops back to 0 once every finger
            // has lifted.
            assertTrue(worker.getLastTouchTime() > 0);
            // one finger: 20
            assertEquals(Integer.valueOf(20), strengths.poll(2, TimeUnit.SECONDS));
            // a second finger down and the first moving 1500 px in 1 s: 20 + 20 + 1500 / 150
            worker.onMotionQueue(touch(2, 0, 50, 50));
            // Worked number: finger 1 goes from (0,0) to (900,1200), a distance of 1500 px in 1000
            // ms. 1500 / 150 adds 10 to 2 × 20 for two fingers, giving 50.
            worker.onMotionBatch(touch(1, 1000, 900, 1200));
            Integer strength;
            // Skips repeats of the one-finger value 20 that may still arrive before the batch is
            // processed. A null poll ends the loop and fails the next assertion.
            do {
                strength = strengths.poll(2, TimeUnit.SECONDS);
            } while (strength != null && strength == 20);
            assertEquals(Integer.valueOf(50), strength);
            // all fingers up: once to zero
            worker.onMotionTouches(touch(1, 1100, 900, 1200));
            worker.onMotionRecord(touch(2, 1100, 50, 50));
            assertEquals(0, worker.getLastTouchTime());
            do {
                strength = strengths.poll(2, TimeUnit.SECONDS);
            } while (strength != null && strength != 0);
            assertEquals(Integer.valueOf(0), strength);
        } finally {
            worker.release();
            worker.join(2000);
        }
        // After the join the wave starts with 20 and ends with 50, so the final zero strength is
        // not appended to it.
        byte[] wave = worker.getWaveBytes();
        assertTrue(wave.length >= 2);
        assertEquals(20, wave[0]);
        assertEquals(50, wave[wave.length - 1]);
    }
}
