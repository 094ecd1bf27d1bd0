/*
 * Bridges byte-level I/O requests to the app. Sending and receiving go through the BleController
 * BLE link, random bytes come from ByteUtils, time from the system clock, and file reads from the
 * app's assets via BleController's context. The buffer-based methods fill the caller's array in
 * place and return -1 on failure.
 */
package com.beldatro.hardware_lib.device;

import app.ble.BleController;
import app.util.LogUtil;
import ble.util.ByteUtils;

import java.io.InputStream;

public class DeviceNativeCallback {
    private static DeviceNativeCallback sInstance = null;


    public final Object lock = new Object();

    private DeviceNativeCallback() {
    }

    public static DeviceNativeCallback getInstance() {
        if (sInstance == null) {
            synchronized (DeviceNativeCallback.class) {
                if (sInstance == null) {
                    sInstance = new DeviceNativeCallback();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null or empty input gives -1 without touching the connection. Otherwise the value from
     * BleController.sendData is returned.
     */
    public int Api_CallBack_SendData(byte[] sendData) {
        if (sendData == null || sendData.length == 0) return -1;

        return BleController.getInstance().writeData(sendData);
    }

    /**
     * Fills the whole array in place. randomHex produces hex for data.length bytes and fromHex
     * converts it back; the copy needs seed to be at least data.length long. Returns 0, or -1 for
     * null or empty input.
     */
    public int API_CallBack_GetRandom(byte[] data) {
        if (data == null || data.length == 0) return -1;

        String hex = ByteUtils.randomHex(data.length, null);
        byte[] seed = ByteUtils.fromHex(hex);

        LogUtil.logInfo("DeviceNativeCallback", "get random data, length : " + seed.length);

        System.arraycopy(seed, 0, data, 0, data.length);

        return 0;
    }

    /**
     * Asks for up to data.length received bytes and copies what arrives, returning the count. For
     * example, 5 bytes into an 8-byte buffer returns 5 and leaves bytes 5 to 7 untouched. Returns
     * -1 when nothing came back; data must be non-null.
     */
    public int Api_CallBack_ReadData(byte[] data) {

        byte[] readData = BleController.getInstance().readReceivedBytes(data.length);
        if(readData == null || readData.length == 0) return -1;

        int maxLength = Math.min(readData.length, data.length);

        System.arraycopy(readData,0,data,0,maxLength);

        return maxLength;
    }

    /**
     * Wall-clock milliseconds, the same clock DeviceNative.readData measures its timeout against.
     */
    public long Api_CallBack_GetTick() {
        return System.currentTimeMillis();
    }

    /**
     * Skips offset bytes, then does a single read into readData, which may fill less than the
     * buffer or return -1 at end of stream. A short skip or any exception gives -1, and
     * try-with-resources closes the stream.
     */
    public int Api_CallBack_ReadFile(String filePath, int offset, byte[] readData) {

        try (InputStream fileInputStream = BleController.getInstance().context.getAssets().open(filePath)) {
            if (fileInputStream.skip(offset) != offset) {
                return -1;
            }
            return fileInputStream.read(readData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
