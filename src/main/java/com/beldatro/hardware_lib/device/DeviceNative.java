/*
 * Sends commands to a device through native methods in the MyJni library and polls the native
 * layer for the reply. getInstance lazily creates one shared instance, whose constructor loads the
 * library and calls initJavaEnv before any send or deal call. sendCommand and sendCommandChecked
 * write bytes through sendRaw, then block in readData until deal yields bytes, the BLE link drops,
 * running is cleared or the timeout passes; the reply becomes a BaseResult. sendCommandOnly writes
 * without waiting. The send and read methods are synchronized on the instance, so only one
 * exchange runs at a time.
 */
package com.beldatro.hardware_lib.device;

import com.beldatro.hardware_lib.result.BaseResult;
import com.beldatro.hardware_lib.result.ReadDataResult;

import app.ble.BleController;
import app.util.LogUtil;

/**
 * 指令发送器
 * 通过本地库发送指令，并读取设备返回的结果
 */

public class DeviceNative {

    public static DeviceNative instance = null;

    public DeviceNative() {
        // The library must be loaded before initJavaEnv or any other native method runs, or those
        // calls fail with UnsatisfiedLinkError.
        System.loadLibrary("MyJni");
        initJavaEnv();
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DeviceNative getInstance() {
        if (instance == null) {
            synchronized (DeviceNative.class) {
                if (instance == null) {
                    instance = new DeviceNative();
                }
            }
        }
        return instance;
    }

    /**
     * Setting this false from another thread makes a waiting readData return -14 on its next pass.
     * Each send method resets it to true first, so a stop only affects the exchange in progress.
     */
    public volatile boolean running = true;

    /**
     * Polls deal in a loop with no sleep. Checks run in this order on each pass: data (36864, i.e.
     * 0x9000), connection lost (-4), stop flag (-14), timeout in ms (-11). A reply that is already
     * available therefore wins over a drop or a timeout.
     */
    public final synchronized ReadDataResult readData(int channel, int timeOut) {
        long startTime = System.currentTimeMillis();
        while (true) {

            byte[] data = deal(channel);
            if (data != null) {
                return ReadDataResult.getReadDataResult(36864, data);
            }
            if (!BleController.getInstance().isConnected()) {
                return ReadDataResult.getReadDataResult(-4, null);
            }
            if (!running) {
                return ReadDataResult.getReadDataResult(-14, null);
            }
            if (isTimedOut(startTime, System.currentTimeMillis(), timeOut)) {
                LogUtil.logError("BleController", "readData timeOut");
                return ReadDataResult.getReadDataResult(-11, null);
            }
        }
    }

    /**
     * True only when strictly more than timeout ms have passed: start 1000, end 1500, timeout 500
     * gives false; end 1501 gives true.
     */
    public final boolean isTimedOut(final long startTime, final long endTime, final int timeout) {
        return endTime - startTime > timeout;
    }

    /**
     * A null command is sent as an empty array. Any nonzero send return is reported as -1 and no
     * read is attempted.
     */
    public synchronized BaseResult sendCommand(int channel, byte[] command, int timeOut) {
        running = true;
        byte[] bytes = command == null ? new byte[0] : command;
        int length = sendRaw(channel, bytes);
        if (length != 0) {
            return BaseResult.getErrorResult(-1);
        }
        ReadDataResult readResult = readData(channel, timeOut);
        return BaseResult.getResult(readResult);
    }

    /**
     * Performs the same steps as sendCommand and returns the same kind of result.
     */
    public synchronized BaseResult sendCommandChecked(int channel, byte[] command, int timeOut) {
        running = true;
        byte[] bytes = command == null ? new byte[0] : command;
        int length = sendRaw(channel, bytes);
        if (length != 0) {
            return BaseResult.getErrorResult(-1);
        }
        ReadDataResult readResult = readData(channel, timeOut);
        BaseResult baseResult = BaseResult.getResult(readResult);
        return baseResult;
    }


    public synchronized BaseResult sendCommandOnly(int channel, byte[] command, int timeOut) {
        running = true;

        byte[] bytes = command == null ? new byte[0] : command;
        int length = sendRaw(channel, bytes);
        if (length != 0) {
            return BaseResult.getErrorResult(-1);
        }
        // Reports success as soon as send returns 0, without reading any reply; getErrorResult
        // maps 36864 (0x9000) to success.
        return BaseResult.getErrorResult(36864);
    }

    /**
     * Passes the array and its length to the native send; null goes through with length 0. Callers
     * treat a 0 return as success.
     */
    public final synchronized int sendRaw(int channel, byte[] command) {
        int length;
        if (command == null) length = 0;
        else length = command.length;
        return send(channel, command, length);
    }

    /**
     * Native setup, called once from the constructor.
     */
    public native void initJavaEnv();

    public native int send(int channel, byte[] command, int length);

    /**
     * Returns reply bytes for the channel, or null while none is ready; readData polls this.
     */
    public native byte[] deal(int channel);


}
