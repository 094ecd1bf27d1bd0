/*
 * Replays records from files whose code WaveExecutorFactory maps here. execute parses a
 * GameProtoMsg and switches on its command. It waits until the record's stored ms offset from
 * recorder.getStartTime() is reached, then calls the matching recorder callback followed by its
 * second callback. Commands other than BURST, SUCK_GESTURE, DEEP_THROAT and GESTURE are ignored.
 */
package app.wave.playback;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.util.LogUtil;
import app.websocket.proto.DeepThroatMessage;
import app.websocket.proto.FlagCountMessage;
import app.websocket.proto.GestureProto;

import java.util.Date;

public class GestureWaveExecutor extends BaseWaveExecutor {


    @Override
    public void execute(byte[] line) throws InvalidProtocolBufferException {

        GameProtoMsg$Msg msg = GameProtoMsg$Msg.parseFromBytes(line);
        if (msg == null) {
            LogUtil.logLongError("WaveFileExecutor", "could not parse line: '0'");
            return;
        }
        String text = msg.getText();
        GameProtoMsg$CMD cmd = msg.getCmd();
        // Commands not listed fall through and are skipped without any wait.
        switch (cmd) {
            case BURST:
                FlagCountMessage burst = msg.getBurst();
                handleBurst(burst, text);
                break;
            case SUCK_GESTURE:
                GestureProto suckGesture = msg.getSuckGesture();
                handleSuckGesture(suckGesture, text);
                break;
            case DEEP_THROAT:
                DeepThroatMessage deepThroat = msg.getDeepThroat();
                handleDeepThroat(deepThroat, text);
                break;

            case GESTURE:
                GestureProto gesture = msg.getGesture();
                handleGesture(gesture, text);
                break;
        }
    }

    public void handleBurst(FlagCountMessage message, String s) {
        boolean pass = waitForTime(message.getCount());
        if (!pass) {
            return;
        }
        recorder.onMotionFlag(message.getFlag());
        // Both callbacks run only after the wait; an interrupted wait drops the event entirely.
        recorder.onBurst2(message.getFlag());
    }

    public void handleDeepThroat(DeepThroatMessage message, String s) {
        boolean pass = waitForTime(message.getCount());
        if (!pass) {
            return;
        }
        recorder.onMotionToggle(message.getFlag());
        recorder.onDeepThroat2(message.getFlag());
    }

    // sleeps until the recorded time is reached; false when interrupted
    public final boolean waitForTime(int time) {

        // Example: with a record time of 5000 and 3200 ms elapsed since start, it sleeps 1800.
        // With 6000 elapsed the difference is -1000, so it returns true at once.
        long duration = new Date().getTime() - recorder.getStartTime();
        long diffTouchTime = (time - duration);
        LogUtil.logError("GamePlaybackActivity" + Thread.currentThread().getName(), "duration:" + duration + " diffTouchTime:" + diffTouchTime + " touchTime:" + time);
        if (diffTouchTime > 0) {
            try {
                Thread.sleep(diffTouchTime);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    public void handleSuckGesture(GestureProto message, String s) {
        boolean pass = waitForTime(message.getTime());
        if (!pass) {
            return;
        }
        int index = message.getIndex();
        // Only the exact text "start" begins the gesture; any other text, null included, is
        // treated as a stop.
        if ("start".equals(s)) {
            recorder.onMotionStep(index);
            recorder.onPreSuckGestureStart2(index);
        } else {
            recorder.onMotionStop();
            recorder.onPreSuckGestureStop2();
        }
    }

    public void handleGesture(GestureProto message, String s) {
        boolean pass = waitForTime(message.getTime());
        if (!pass) {
            return;
        }
        int index = message.getIndex();
        if ("start".equals(s)) {
            recorder.onMotionIndex(index);
            recorder.onPreGestureStart2(index);
        } else {
            recorder.onMotionEnd();
            recorder.onPreGestureStop2();
        }
    }


}
