/*
 * Replays a recorded stream file on a background thread, feeding each frame to a wave executor
 * chosen by the file header. start stops any running reader first, so one replayer drives at most
 * one thread at a time. The file holds an 8-byte header, whose hex form selects the executor,
 * followed by frames of a 2-byte length and that many data bytes. The listener becomes the
 * executor's recorder and gets a start time and a duration call with the session id before frames
 * play.
 */
package app.stream;

import app.wave.playback.BaseWaveExecutor;
import app.wave.playback.WaveExecutorFactory;

import ble.util.ByteUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class FileReplayer {
    public ReaderTask reader;
    public final String filePath;
    public final PausableListener listener;
    public final int sessionId;

    public Thread thread;

    public FileReplayer(String filePath, int sessionId, PausableListener listener) {
        this.filePath = filePath;
        this.sessionId = sessionId;
        this.listener = listener;
        reader = null;
    }

    public void start() {
        stop();
        reader = new ReaderTask();
        thread = new Thread(reader);
        thread.start();
    }

    public void stop() {
        if (reader != null) {
            reader.cancel();
            reader = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Cancellation is cooperative: the volatile flag is checked once per frame, so a frame already
     * executing finishes first.
     */
    public class ReaderTask implements Runnable {
        public volatile boolean running = false;

        public void cancel() {
            running = false;
        }


        @Override
        public void run() {
            running = true;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);

                // For a local file this is the remaining byte count, used as the end bound; a
                // 15-byte file with one 5-byte frame moves offset to 8, 10, then 15, and the loop
                // ends.
                int len = fis.available();
                int offset = 0;
                byte[] header = new byte[8];
                fis.read(header, 0, header.length);
                String mode = ByteUtils.toHex(header);
                BaseWaveExecutor executor = WaveExecutorFactory.createForCode(mode);
                // An unrecognised header code yields no executor, and the thread ends without
                // touching the listener.
                if (executor == null) {
                    return;
                }

                executor.setRecorder(listener);

                offset += header.length;

                listener.setStartTime(new Date().getTime());
                listener.onGameDuration2(sessionId);

                // 每帧：2 字节长度 + 数据
                while (offset < len && running) {
                    byte[] b = new byte[2];
                    fis.read(b, 0, b.length);
                    offset += b.length;
                    int size = ByteUtils.hexToInt(ByteUtils.toHex(b));

                    byte[] d = new byte[size];
                    fis.read(d, 0, d.length);
                    offset += d.length;

                    executor.execute(d);
                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                running = false;
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
