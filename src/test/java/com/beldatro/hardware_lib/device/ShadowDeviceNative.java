/*
 * Replaces DeviceNative's native calls under Robolectric, framing and reassembling bytes in Java
 * through DeviceNativeCallback. send() and deal() share the received buffer, and send() empties
 * it, so each reply is built only from bytes read after its command.
 */
package com.beldatro.hardware_lib.device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library MyJni (libMyJni.so, not to be had here): DeviceNative's three
 * native methods, without System.loadLibrary. A command goes to the device through
 * DeviceNativeCallback.Api_CallBack_SendData as [code u16][length u16][payload]; deal() pulls the
 * device's bytes through Api_CallBack_ReadData and returns a whole reply [length u16][SW1 SW2][data]
 * as [SW1 SW2][data], or null while it is incomplete.
 */
@Implements(DeviceNative.class)
public class ShadowDeviceNative {
    /**
     * Holds bytes read from the device but not yet returned: the start of an incomplete reply, or
     * bytes that followed one.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void initJavaEnv() {
    }

    @Implementation
    protected int send(int channel, byte[] command, int length) {
        received.reset();
        // Both header fields are big-endian, as ByteBuffer writes by default: channel 5 with a
        // 3-byte command gives 00 05 00 03 followed by the command.
        byte[] frame = ByteBuffer.allocate(4 + length).putShort((short) channel).putShort((short) length)
                .put(command, 0, length).array();
        // Any nonzero result from the callback is reported as -1.
        return DeviceNativeCallback.getInstance().Api_CallBack_SendData(frame) == 0 ? 0 : -1;
    }

    @Implementation
    protected byte[] deal(int channel) {
        byte[] buffer = new byte[256];
        int count = DeviceNativeCallback.getInstance().Api_CallBack_ReadData(buffer);
        if (count > 0) {
            received.write(buffer, 0, count);
        }
        byte[] all = received.toByteArray();
        // For example, with 00 03 90 00 buffered, the reply needs 2 + 3 = 5 bytes but only 4 are
        // present, so null is returned and the bytes are kept for the next call.
        if (all.length < 2 || all.length < 2 + (((all[0] & 0xFF) << 8) | (all[1] & 0xFF))) {
            return null;
        }
        int length = ((all[0] & 0xFF) << 8) | (all[1] & 0xFF);
        // Whatever follows the reply stays buffered as the start of the next one.
        received.reset();
        received.write(all, 2 + length, all.length - 2 - length);
        return Arrays.copyOfRange(all, 2, 2 + length);
    }
}
