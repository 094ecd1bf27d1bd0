/*
 * Replays records from files with TouchWaveRecorder's code. Each line is a bare ItemListMessage:
 * mode is the ms offset from recorder.getStartTime() to wait for, and extra selects the touch
 * phase. After the wait, dispatchTouches converts the points and calls the matching recorder
 * callback plus its second callback.
 */
package app.wave.playback;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.TouchEvent;

import app.util.LogUtil;
import app.websocket.proto.ItemListMessage;

import java.util.Date;
import java.util.List;

public class TouchWaveExecutor extends BaseWaveExecutor {


    @Override
    public void execute(byte[] line) throws InvalidProtocolBufferException {
        ItemListMessage msg = ItemListMessage.parseFrom(line);
        if (msg == null) {
            LogUtil.logLongError("WaveFileExecutor", "could not parse line: '0'");
            return;
        }
        int event = msg.getExtra();
        long duration = new Date().getTime() - recorder.getStartTime();
        long diffTouchTime = (msg.getMode() - duration);
        // Both branches dispatch; only an interrupted sleep drops the record. Example: mode 4000
        // with 4200 ms elapsed dispatches at once.
        if (diffTouchTime > 0) {
            try {
                Thread.sleep(diffTouchTime);
            } catch (InterruptedException e) {
                return;
            }
            dispatchTouches(event, msg);
        } else {
            dispatchTouches(event, msg);
        }
    }

    /**
     * Synchronized, so two records are not converted and dispatched at the same time on this
     * executor. Phases 0 to 4 map as in TouchWaveRecorder, and any other value calls nothing.
     */
    public final synchronized void dispatchTouches(int event, ItemListMessage msg) {
        List<GameTouchEventBean> touches = toTouchBeans(msg.getItemList());
        List<TouchEvent> events = toTouchEvents(touches, recorder.getStartTime());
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
