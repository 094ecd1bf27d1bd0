/*
 * Lazily creates one shared wrapper around a single device driver and forwards reads, firmware
 * confirmation, segment writes, device info and readiness checks to it. It also maps an event-bus
 * thread mode to an app executor, so callers can pick where work runs.
 */
package app.card;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.ThreadMode;

import app.thread.AppExecutors;
import d.m.a.device.DeviceInterface;
import d.m.a.device.DeviceImpl;

public class CardManager {
    public static CardManager instance;
    public final DeviceInterface driver = new DeviceImpl();

    public static CardManager getInstance() {
        // Skips locking once the instance exists, and rechecks under the class lock before
        // constructing it.
        if(instance == null){
            synchronized (CardManager.class){
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public DeviceInterface getDriver() {
        return driver;
    }

    public byte[] readBytes(String AID) {
        return driver.queryBytes(AID);
    }

    public boolean sendData(byte[] data) {
        return driver.confirmFirmware(data);
    }

    /**
     * Synchronized on the instance, so two transmitOk calls never run writeSegment at the same
     * time.
     */
    public synchronized boolean transmitOk(byte[] params) {
        int result = driver.writeSegment(params);
        // 0x9000 is the success status word
        return result == 0x009000;
    }

    public DeviceInfoResult getDeviceInfo() {
        return driver.getDeviceInfo();
    }

    public Executor getExecutor(ThreadMode threadMode) {
        switch (threadMode) {
            case MAIN:
                return AppExecutors.getInstance().getMainExecutor();
            case ASYNC:
                return AppExecutors.getInstance().getBackgroundExecutor();
            // Every other mode, such as POSTING or BACKGROUND, goes to the cached executor.
            default:
                return AppExecutors.getInstance().getCachedExecutor();
        }
    }

    public void runOn(ThreadMode threadMode, Runnable runnable) {
        getExecutor(threadMode).execute(runnable);
    }

    public boolean isConnected() {
        return driver.checkReady();
    }
}
