/*
 * Each case writes a wave file with the recorder that a model code selects and replays it with
 * FileReplayer. It then compares, in order, the game events that reach the listener's delegate as
 * "name(args)" strings. PausableListener sits between replayer and delegate and also feeds a
 * strength worker, so some cases check that worker's state afterwards. The replayer gets 7 as its
 * duration, which every replay reports first as onGameDuration2(7). It runs on its own thread,
 * which replay joins before returning the events.
 */
package app.stream;

import static org.junit.Assert.assertEquals;

import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.worker.CalcStrengthThread;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.stream.record.BaseWaveRecorder;
import app.stream.record.WaveRecorderFactory;
import game.bridge.BleMotionController;
import game.bridge.GameEventListener;
import vibration.strength.DefaultStrengthThread;
import vibration.strength.StrengthThreadFactory;

/**
 * A wave recorded by each recorder (8-byte header, then length-prefixed records) replays through
 * FileReplayer and the executor its header picks, into the same motions.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReplayerTest {

    private static List<TouchEvent> touch(int id, double x, double y) {
        TouchEvent e = new TouchEvent();
        e.setIdentifier(id);
        e.setX(x);
        e.setY(y);
        return Collections.singletonList(e);
    }

    /** Records each game event the replay hands on as "name(args)". */
    private static List<String> replay(BaseWaveRecorder recorder, PausableListener listener) throws Exception {
        // Synchronized because the proxy appends from the replayer's thread while the events are
        // read on this one.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // One dynamic proxy serves every GameEventListener method. It records the method name with
        // its arguments, writes each touch in a list as "id@x,y", and returns null.
        listener.setDelegate((GameEventListener) Proxy.newProxyInstance(GameEventListener.class.getClassLoader(),
                new Class<?>[]{GameEventListener.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName()).append('(');
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof List) {
                            for (Object o : (List<?>) arg) {
                                GameTouchEventBean t = (GameTouchEventBean) o;
                                call.append(t.getIdentifier()).append('@').append(t.getPageX()).append(',').append(t.getPageY());
                            }
                        } else {
                            call.append(arg);
                        }
                    }
                    events.add(call.append(')').toString());
                    return null;
                }));
        listener.setStatsListener(BleMotionController.getInstance());
        FileReplayer replayer = new FileReplayer(recorder.getPath(), 7, listener);
        replayer.start();
        // Waits at most 10 seconds; if the replay has not finished, the partial list is returned
        // and the equality check fails.
        replayer.thread.join(10000);
        return events;
    }

    private static PausableListener listener(CalcStrengthThread worker) {
        PausableListener listener = new PausableListener();
        listener.setStrengthThread(worker);
        return listener;
    }

    @Test
    public void touchWaveReplaysTouches() throws Exception {
        BaseWaveRecorder recorder = WaveRecorderFactory.createByCode("703000");
        // The recorder gets its own worker; the one that sees the replay is a separate worker
        // built further down.
        recorder.setStrengthThread(StrengthThreadFactory.createByCode("703000"));
        recorder.open(RuntimeEnvironment.getApplication(), "touch.wave");
        recorder.onMotionQueue(touch(1, 10, 20));
        recorder.onMotionBatch(touch(1, 30, 40));
        // Queue, batch and touches come back as touch start, move and end, as the expected list
        // shows.
        recorder.onMotionTouches(touch(1, 30, 40));
        CalcStrengthThread worker = StrengthThreadFactory.createByCode("703000");
        assertEquals(Arrays.asList("onGameDuration2(7)", "onTouchStart2(1@10.0,20.0)", "onTouchMove2(1@30.0,40.0)",
                "onTouchEnd2(1@30.0,40.0)"), replay(recorder, listener(worker)));
        // the touches reached the strength worker too: the finger is up again
        assertEquals(0, worker.getTouchCount());
    }

    @Test
    public void gestureWaveReplaysGestures() throws Exception {
        BaseWaveRecorder recorder = WaveRecorderFactory.createByCode("705000");
        recorder.open(RuntimeEnvironment.getApplication(), "gesture.wave");
        recorder.onMotionIndex(3);
        recorder.onMotionEnd();
        recorder.onMotionStep(2);
        recorder.onMotionStop();
        // Flag and toggle come back as burst and deep throat.
        recorder.onMotionFlag(false);
        recorder.onMotionToggle(true);
        // Cast so that vibratorStrength can be read after the replay.
        DefaultStrengthThread worker = (DefaultStrengthThread) StrengthThreadFactory.createByCode("705000");
        assertEquals(Arrays.asList("onGameDuration2(7)", "onPreGestureStart2(3)", "onPreGestureStop2()",
                "onPreSuckGestureStart2(2)", "onPreSuckGestureStop2()", "onBurst2(false)", "onDeepThroat2(true)"),
                replay(recorder, listener(worker)));
        // the deep throat reached the strength worker too: its default preset is on
        assertEquals(80, worker.vibratorStrength);
    }

    /** Common gestures and bursts come back as recorded; a record with an unknown command is skipped. */
    @Test
    public void gunWaveReplaysGesturesAndBursts() throws Exception {
        BaseWaveRecorder recorder = WaveRecorderFactory.createByCode("706000");
        recorder.setStrengthThread(StrengthThreadFactory.createByCode("706000"));
        recorder.open(RuntimeEnvironment.getApplication(), "gun.wave");
        recorder.onMotionRate(4);
        recorder.onMotionStart();
        // These raw bytes sit between two valid records. The expected list has no entry for them,
        // so the replay must skip the record and continue with the next one.
        recorder.writeBytes(new byte[]{88, 42}); // cmd 42: no such command
        recorder.onMotionLevel(5);
        recorder.onMotionReset();
        recorder.onMotionFlag(true);
        recorder.onMotionIndex(6);
        recorder.onMotionEnd();
        recorder.onMotionQueue(touch(2, 5, 6));
        CalcStrengthThread worker = StrengthThreadFactory.createByCode("706000");
        assertEquals(Arrays.asList("onGameDuration2(7)", "onPreCommonGestureStart2(4)", "onPreCommonGestureStop2()",
                "onPreScaleGestureStart2(5)", "onPreScaleGestureStop2()", "onBurst2(true)",
                "onPreGestureStart2(6)", "onPreGestureStop2()", "onTouchStart2(2@5.0,6.0)"), replay(recorder, listener(worker)));
        assertEquals(GameProtoMsg$CMD.UNRECOGNIZED, GameProtoMsg$Msg.parseFromBytes(new byte[]{88, 42}).getCmd());
    }

    /** A header no recorder writes falls back to the touch executor, as the factory's default. */
    @Test
    public void unknownHeaderReplaysAsTouches() throws Exception {
        BaseWaveRecorder recorder = WaveRecorderFactory.createByCode("703000");
        recorder.setStrengthThread(StrengthThreadFactory.createByCode("703000"));
        recorder.open(RuntimeEnvironment.getApplication(), "bad.wave");
        recorder.onMotionQueue(touch(3, 1, 2));
        // Overwrites the first 8 bytes, the header, with a value no recorder writes, and leaves
        // the records after it untouched.
        try (RandomAccessFile file = new RandomAccessFile(recorder.getPath(), "rw")) {
            file.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        // The touch record after the bad header still replays as a touch start.
        assertEquals(Arrays.asList("onGameDuration2(7)", "onTouchStart2(3@1.0,2.0)"),
                replay(recorder, listener(StrengthThreadFactory.createByCode("703000"))));
    }
}
