/*
 * Extends Robolectric's MediaRecorder shadow so a recording leaves a real file behind. start()
 * records the uptime, and stop() sizes and writes the file from the time elapsed since then, so
 * the two must be called in that order.
 */
package com.beldatro.hardware_lib.device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's microphone (a device, not to be had here): Robolectric's MediaRecorder,
 * which records nothing, with a stop() that writes the recording to the output file the app set,
 * for the time between start() and stop(): an MPEG-4 file, its 'ftyp' box and an 'mdat' box of
 * silence at the bit rate set.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // The bit rate divided by 8 gives bytes per second, which is multiplied by the elapsed
        // milliseconds and divided by 1000; 64000 bps for 2500 ms gives 8000 × 2500 / 1000 = 20000
        // bytes. The cast to long keeps the product from overflowing int.
        int bytes = (int) ((long) getAudioEncodingBitRate() / 8 * (SystemClock.uptimeMillis() - startedAt) / 1000);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(getOutputPath()))) {
            // The ftyp box is 16 bytes: its size, its type, a brand and a zero minor version.
            out.writeInt(16);
            out.writeBytes("ftypM4A ");
            out.writeInt(0);
            // The mdat size counts its own 8-byte header plus the silent payload.
            out.writeInt(8 + bytes);
            out.writeBytes("mdat");
            out.write(new byte[bytes]);
        } catch (IOException e) {
            throw new IllegalStateException(e); // as MediaRecorder.stop fails
        }
    }
}
