/*
 * Picks the recorder class from the device model code taken from the device info. An unmatched
 * code, null included, gets a TouchWaveRecorder.
 */
package app.stream.record;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import app.ui.AppHelper;

public class WaveRecorderFactory {

    public static BaseWaveRecorder create(DeviceInfoResult deviceInfoBean) {
        // These model codes come from AppHelper and differ from the codes the recorders write with
        // getCode.
        String code = AppHelper.getDeviceModelCode(deviceInfoBean);
        return createByCode(code);
    }

    public static BaseWaveRecorder createByCode(String code) {
        if ("705000".equals(code)) {
            return new SimpleWaveRecorder();
        }
        if ("703000".equals(code)) {
            return new TouchWaveRecorder();
        }
        if ("706000".equals(code)) {
            return new GunWaveRecorder();
        }
        return new TouchWaveRecorder();
    }
}
