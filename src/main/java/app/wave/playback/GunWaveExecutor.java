/*
 * Replays records from files with GunWaveRecorder's code. execute parses a GameProtoMsg and
 * switches on TOUCH, GESTURE, SCALE_GESTURE, COMMON_GESTURE and BURST; other commands are skipped.
 * Each handler sleeps until the record's stored ms offset from recorder.getStartTime() is reached,
 * then calls a recorder callback plus its second callback. Touch records keep their time in mode
 * and their phase in extra.
 */
package app.wave.playback;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import app.util.LogUtil;
import app.websocket.proto.FlagCountMessage;
import app.websocket.proto.GestureProto;
import app.websocket.proto.ItemListMessage;

import java.util.Date;
import java.util.List;

public class GunWaveExecutor extends BaseWaveExecutor {


    @Override
    public void execute(byte[] line) throws InvalidProtocolBufferException {

        GameProtoMsg$Msg msg = GameProtoMsg$Msg.parseFromBytes(line);
        if (msg == null) {
            LogUtil.logLongError("GunWaveFileCmdResolver", "could not parse line: '0'");
            return;
        }
        String text = msg.getText();
        GameProtoMsg$CMD cmd = msg.getCmd();
        // Commands not listed are skipped without any wait.
        switch (cmd) {
            case TOUCH:
                ItemListMessage changedTouches = msg.getChangedTouches();
                handleTouch(changedTouches, text);
                break;
            case GESTURE:
                GestureProto gesture = msg.getGesture();
                handleGesture(gesture, text);
                break;
            case SCALE_GESTURE:
                GestureProto scaleGesture = msg.getScaleGesture();
                handleScaleGesture(scaleGesture, text);
                break;
            case COMMON_GESTURE:
                GestureProto commonGesture = msg.getCommonGesture();
                handleCommonGesture(commonGesture, text);
                break;
            case BURST:
                FlagCountMessage burst = msg.getBurst();
                handleBurst(burst);
                break;
        }
    }

    public void handleCommonGesture(GestureProto message, String s) {
        boolean pass = waitForTime(message.getTime());
        if (!pass) {
            return;
        }
        int index = message.getIndex();
        if ("start".equals(s)) {
            // Start maps to onMotionRate, which GunWaveRecorder records as touchGestureStartMsg.
            // Any other text maps to onMotionStart, recorded there as touchGestureStopMsg.
            recorder.onMotionRate(index);
            recorder.onPreCommonGestureStart2(index);
        } else {
            recorder.onMotionStart();
            recorder.onPreCommonGestureStop2();
        }
    }

    public void handleBurst(FlagCountMessage message) {
        // As in GestureWaveExecutor: a burst record carries its time in count.
        if (!waitForTime(message.getCount())) {
            return;
        }
        recorder.onMotionFlag(message.getFlag());
        recorder.onBurst2(message.getFlag());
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


    public void handleScaleGesture(GestureProto message, String s) {
        boolean pass = waitForTime(message.getTime());
        if (!pass) {
            return;
        }
        int index = message.getIndex();
        if ("start".equals(s)) {
            // The stored index goes to onMotionLevel, the scale-gesture start in GunWaveRecorder.
            // Text other than "start" ends it through onMotionReset.
            recorder.onMotionLevel(index);
            recorder.onPreScaleGestureStart2(index);
        } else {
            recorder.onMotionReset();
            recorder.onPreScaleGestureStop2();
        }

    }


    // sleeps until the recorded time is reached; false when interrupted
    public final boolean waitForTime(int time) {

        // Example: with a time of 8000 and 7400 ms elapsed, it sleeps 600. If playback is already
        // past the time, no sleep happens and the caller proceeds.
        long duration = new Date().getTime() - recorder.getStartTime();
        long diffTouchTime = (time - duration);
        LogUtil.logError("GunWaveFileCmdResolver", Thread.currentThread().getName() + " duration:" + duration + " diffTouchTime:" + diffTouchTime + " touchTime:" + time);
        if (diffTouchTime > 0) {
            try {
                Thread.sleep(diffTouchTime);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inlines the wait with mode as the target time, so an interrupt returns before any touch
     * conversion. Example: mode 12000 with 11500 ms elapsed sleeps 500, then dispatches.
     */
    public final void handleTouch(ItemListMessage msg, String text) {
        int event = msg.getExtra();
        long duration = new Date().getTime() - recorder.getStartTime();
        long diffTouchTime = (msg.getMode() - duration);
        if (diffTouchTime > 0) {
            try {
                Thread.sleep(diffTouchTime);
            } catch (InterruptedException e) {
                return;
            }
        }
        List<GameTouchEventBean> touches = toTouchBeans(msg.getItemList());
        List<TouchEvent> events = toTouchEvents(touches, recorder.getStartTime());
        // Phases mirror GunWaveRecorder's extras: 0 queue, 1 batch, 2 touches, 3 events, 4 record.
        // Any other value is dropped after the wait.
        switch (event) {
            case 0:
                recorder.onMotionQueue(events);
                recorder.onTouchStart2(touches);
                break;
            case 1:
                recorder.onMotionBatch(events);
                recorder.onTouchMove2(touches);
                break;
            case 2:
                recorder.onMotionTouches(events);
                recorder.onTouchEnd2(touches);
                break;
            case 3:
                recorder.onMotionEvents(events);
                recorder.onTouchCancel2(touches);
                break;
            case 4:
                recorder.onMotionRecord(events);
                recorder.onTouchLeave2(touches);
                break;
        }
    }


}
