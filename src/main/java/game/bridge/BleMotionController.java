/*
 * Singleton that turns motion requests into device command bytes and writes them to the connected
 * card on a background thread. Each Protocol method first calls refreshDeviceModel and then
 * delegates to a shared static Protocol, so the bytes always come from the implementation for the
 * current device model byte. The send helpers pair one builder with sendMotion, which hands the
 * bytes to a background task. That task checks login, handshake and battery state before
 * CardManager transmits them.
 */
package game.bridge;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import app.card.AppRuntimeData;
import app.card.CardManager;
import app.util.LogUtil;
import app.thread.ThreadModeUtil;

import d.m.a.protocol.Protocol;
import d.m.a.protocol.ProtocolFactory;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙控制器
 */
public class BleMotionController implements Protocol {

    private static final String TAG = "BleController";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, when the JVM initialises
     * this nested class, which gives lazy, thread-safe construction without locking.
     */
    private static final class SingletonHolder {

        private static final BleMotionController INSTANCE = new BleMotionController();
    }

    /**
     * Delegate shared by all callers. It is null until the first refreshDeviceModel and is
     * replaced whenever the device model byte changes, so it should not be cached outside this
     * class.
     */
    private static Protocol sharedMotion;

    private BleMotionController() {
    }

    public static BleMotionController getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /*----------------------播放--------------------------------------------*/
    public void sendIndexedMotion(int number) {
        sendMotion(buildWithOffset(number));
    }

    public void sendDefaultMotion() {
        sendMotion(buildStatusQuery());
    }

    public void sendAlternateMotion() {
        sendMotion(buildPair());
    }


    public void sendCustomMotion(int id) {
        sendMotion(readBlock(id));
    }

    @Override
    public byte[] buildHandshake() {
        refreshDeviceModel();
        return sharedMotion.buildHandshake();
    }

    @Override
    public byte[] buildCommand(int position) {
        refreshDeviceModel();
        return sharedMotion.buildCommand(position);
    }

    @Override
    public byte[] readBlock(int code) {
        refreshDeviceModel();
        return sharedMotion.readBlock(code);
    }

    @Override
    public byte getType() {
        return -1;
    }

    @Override
    public byte[] buildStatusQuery() {
        refreshDeviceModel();
        return sharedMotion.buildStatusQuery();
    }

    @Override
    public byte[] buildStatus() {
        refreshDeviceModel();
        return sharedMotion.buildStatus();
    }

    @Override
    public byte[] buildOptional(int channel) {
        refreshDeviceModel();
        return sharedMotion.buildOptional(channel);
    }

    @Override
    public byte[] buildDefault() {
        refreshDeviceModel();
        return sharedMotion.buildDefault();
    }

    @Override
    public byte[] buildRaw(int index) {
        refreshDeviceModel();
        return sharedMotion.buildRaw(index);
    }

    @Override
    public byte[] buildWithOffset(int offset) {
        refreshDeviceModel();
        return sharedMotion.buildWithOffset(offset);
    }

    @Override
    public byte[] buildPair() {
        refreshDeviceModel();
        return sharedMotion.buildPair();
    }

    @Override
    public byte[] buildCheck() {
        refreshDeviceModel();
        return sharedMotion.buildCheck();
    }

    @Override
    public byte[] buildTail() {
        refreshDeviceModel();
        return sharedMotion.buildTail();
    }

    // 设备型号变化时重新创建协议
    public final synchronized void refreshDeviceModel() {
        // Missing device info counts as model 0, so the delegate is built for model 0 and the
        // factory still receives the null info.
        DeviceInfoResult deviceInfo = AppRuntimeData.getDeviceInfo();
        byte currentModel = 0x00;
        if (deviceInfo == null) {
            currentModel = (byte) 0;
        } else {
            currentModel = deviceInfo.getModelByte();
        }
        // The delegate is rebuilt only when absent or when its type differs from the current
        // model. For example, a delegate of type 2 with the device now reporting 3 creates a new
        // one, while repeated calls at model 3 reuse it.
        if (sharedMotion == null) {
            sharedMotion = ProtocolFactory.create(true, currentModel, deviceInfo);
        } else if (currentModel != sharedMotion.getType()) {
            sharedMotion = ProtocolFactory.create(true, currentModel, deviceInfo);
        }
    }


    /**
     * Same pair command as sendAlternateMotion but with ignoreBattery true, so it is written even
     * when battery is 0 or device info is missing.
     */
    public void sendRepeatMotion() {
        sendMotionChecked(buildPair(), true);
    }

    public void sendFlaggedMotion(boolean isAlternate) {
        if (isAlternate) {
            sendMotion(buildHandshake());
        } else {
            sendMotion(buildPair());
        }
    }

    public void sendFlaggedMotionAlt(boolean isAlternate) {
        if (isAlternate) {
            sendMotion(buildCheck());
        } else {
            sendMotion(buildPair());
        }
    }

    /*----------------------------播放--------------------------------------*/
    public void sendMotion(byte[] hexes) {
        sendMotionChecked(hexes, false);
    }

    public void sendMotionChecked(final byte[] hexes, final boolean ignoreBattery) {
        // Runs on the calling thread, so null bytes from a builder are logged and dropped before
        // any background work is queued.
        if (hexes == null) {
            LogUtil.logWarn(TAG, "empty motion data, ignore it");
            return;
        }
        ThreadModeUtil.execute(ThreadMode.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                // These checks run inside the background task, so they see login and handshake
                // state at execution time, not when sendMotion was called.
                if (!AppRuntimeData.isLoggedIn()) {
                    // 未登录状态，不执行
                    return;
                }
                if (AppRuntimeData.isHandshakePending()) {
                    return;
                }
                DeviceInfoResult deviceInfo = AppRuntimeData.getDeviceInfo();
                // Without ignoreBattery, a write needs device info with battery above 0. Battery 0
                // or null info drops the bytes with no log entry, while battery 1 proceeds.
                if (ignoreBattery || (deviceInfo != null && deviceInfo.getElectricityQuantity() > 0)) {
                    //有电量 或 要求忽略电量
                    boolean writeSucceeded = CardManager.getInstance().transmitOk(hexes);
                    // A failed transmit is only logged; there is no retry and the caller is not
                    // told.
                    if (!writeSucceeded) {
                        LogUtil.logError(TAG, "发送震动数据错误");
                    }
                }
            }
        });
    }

    public void sendPresetE() {
        sendMotion(buildStatus());
    }

    public void sendPresetF(int channel) {
        sendMotion(buildOptional(channel));
    }

    public void sendPresetG() {
        sendMotion(buildDefault());
    }

    public void sendPresetH(int index) {
        sendMotion(buildRaw(index));
    }

    public void sendPresetIndex(int channel) {
        sendMotion(buildCommand(channel));
    }

    public void sendPresetL() {
        sendMotion(buildTail());
    }

}
