/*
 * Sends device commands through the single DeviceNative instance and turns native results into
 * what DeviceInterface promises: a ready flag, parsed device info, raw data or a result code. Most
 * calls go through sendCommand, which is synchronized, pauses 100 ms and then reports to
 * BleController. executeCommand keeps the report but skips the pause and the lock. checkReady
 * skips both the pause and the report.
 */
package d.m.a.device;

import com.beldatro.hardware_lib.device.DeviceNative;
import com.beldatro.hardware_lib.result.BaseResult;
import com.beldatro.hardware_lib.result.DeviceInfoResult;

import app.ble.BleController;
import app.util.LogUtil;
import ble.util.ByteUtils;

/**
 * Every command goes through the shared native instance, and each send is reported to
 * BleController.
 */
public class DeviceImpl implements DeviceInterface {
    public DeviceNative nativeDevice = DeviceNative.getInstance();

    @Override
    public boolean checkReady() {
        BaseResult result = nativeDevice.sendCommandChecked(45313, null, 2000);
        // Only result code 36864 counts as ready; any other code gives false.
        return result.getResultCode() == 36864;
    }

    @Override
    public DeviceInfoResult getDeviceInfo() {
        BaseResult result = sendCommand(true, 45314, null, 2000);
        try {
            DeviceInfoResult deviceInfoResult = DeviceInfoResult.getResult(result);
            return deviceInfoResult;
        } catch (Exception e) {
            DeviceInfoResult deviceInfoResult = new DeviceInfoResult();
            deviceInfoResult.setSuccess(false);
            return deviceInfoResult;
        }
    }

    @Override
    public byte[] queryBytes(String command) {
        // The hex string is turned into bytes before sending, and the result's data array is
        // returned as is.
        return sendCommand(false, 45317, ByteUtils.fromHex(command), 2000).getData();
    }

    @Override
    public int downloadFirmwareSegment(byte[] command) {
        LogUtil.logDebug("DeviceInterImpl", "downloadFirmwareSegment: " + ByteUtils.toHex(command));
        return sendCommand(false, 61697, command, 2000).getResultCode();
    }

    @Override
    public boolean confirmFirmware(byte[] command) {
        return sendCommand(false, 45318, command, 2000).isSuccess();
    }

    @Override
    public int writeSegment(byte[] command) {
        return executeCommand(false, 45315, command, 2000);
    }

    public final int executeCommand(boolean needResponse, int command, byte[] content, int timeout) {
        BaseResult baseResult = nativeDevice.sendCommandOnly(command, content, timeout);
        BleController.getInstance().onCommandSent();
        return baseResult.getResultCode();
    }

    /**
     * Sends on one instance run one at a time, each after a 100 ms pause. An interrupt during the
     * pause is ignored and the send still goes ahead.
     */
    public final synchronized BaseResult sendCommand(boolean needResponse, int command, byte[] content, int timeout) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        BaseResult baseResult = nativeDevice.sendCommand(command, content, timeout);

        BleController.getInstance().onCommandSent();

        return baseResult;
    }
}
