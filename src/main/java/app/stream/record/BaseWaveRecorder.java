/*
 * Writes a motion recording to a file. open creates the file and writes the subclass's code; after
 * that, sendMessage and writeBytes append length-prefixed records. Once the subclass reports more
 * than sixty seconds, the Listener is told the recording is complete. Subclasses supply the code,
 * the elapsed time and the motion callbacks. open must run before any write, because both writers
 * use waveFile.
 */
package app.stream.record;

import android.content.Context;

import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;
import com.britenix.ekou.worker.CalcStrengthThread;

import app.util.FileUtil;
import app.util.StorageUtils;
import ble.util.ByteUtils;
import game.bridge.MotionListener;

import java.io.File;

public abstract class BaseWaveRecorder implements MotionListener {

    public File waveFile;
    public CalcStrengthThread strengthThread;
    public Listener listener;


    public void sendMessage(GameProtoMsg$Msg msg) {
        byte[] d = msg.toByteArray();
        byte[] d2 = ByteUtils.withLengthPrefix(d);
        // Appends rather than overwrites, so records follow the header written by open in call
        // order.
        FileUtil.writeBytes(d2, waveFile, true, false);
        notifyListener();
    }

    public void writeBytes(byte[] bytes) {
        byte[] d2 = ByteUtils.withLengthPrefix(bytes);
        FileUtil.writeBytes(d2, waveFile, true, false);
        notifyListener();
    }

    public final void notifyListener() {
        // Checked after every record, so once the limit is passed onComplete fires again on each
        // later record.
        if (this.isOverMinute() && listener != null) {
            listener.onComplete();
        }
    }

    public abstract boolean isOverMinute();

    public void open(Context context, String name) throws Exception {
        waveFile = StorageUtils.getFile(context, IJoyDirType.WAVE, name);
        // the file starts with the recorder's device code
        byte[] codes = ByteUtils.fromHex(getCode());
        FileUtil.writeBytes(codes, waveFile, true, false);
    }

    public void close() {
        // Deletes the recording and drops the reference; getPath or a later write then has no file
        // until open runs again.
        FileUtil.delete(waveFile);
        this.waveFile = null;
    }

    public abstract String getCode();

    public String getPath() {
        return waveFile.getAbsolutePath();
    }


    public void setStrengthThread(CalcStrengthThread strengthThread) {
        this.strengthThread = strengthThread;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract int getElapsedSeconds();

    public interface Listener {
        void onComplete();
    }
}
