/*
 * Base for playback executors: a subclass parses one stored record in execute and forwards it to
 * recorder. It uses these helpers to turn stored touch points into beans, then into timestamped
 * TouchEvents. setRecorder must be called before execute, because every dispatch goes through
 * recorder.
 */
package app.wave.playback;

import com.google.protobuf.InvalidProtocolBufferException;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.TouchEvent;

import app.stream.PausableListener;
import app.websocket.proto.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWaveExecutor {


    public PausableListener recorder;

    public abstract void execute(byte[] line) throws InvalidProtocolBufferException;

    public List<TouchEvent> toTouchEvents(List<GameTouchEventBean> touches, long startTime) {
        List<TouchEvent> events = new ArrayList<>();
        for (int i = 0; i < touches.size(); i++) {
            GameTouchEventBean bean = touches.get(i);
            TouchEvent e = new TouchEvent();
            // Stamped with the time of conversion relative to startTime, not with the time stored
            // in the record.
            long t = System.currentTimeMillis() - startTime;
            e.setT((int) t);
            e.setX(bean.getPageX().floatValue());
            e.setY(bean.getPageY().floatValue());
            e.setIdentifier(bean.getIdentifier());
            events.add(e);
        }
        return events;
    }


    public List<GameTouchEventBean> toTouchBeans(List<TouchPoint> touches) {
        List<GameTouchEventBean> events = new ArrayList<>();
        for (TouchPoint point : touches) {
            GameTouchEventBean e = new GameTouchEventBean();
            // The identifier is narrowed to int for the bean.
            e.setIdentifier(Long.valueOf(point.getIdentifier()).intValue());
            e.setPageX(point.getX());
            e.setPageY(point.getY());
            events.add(e);
        }
        return events;
    }

    public void setRecorder(PausableListener recorder) {
        this.recorder = recorder;
    }

}
