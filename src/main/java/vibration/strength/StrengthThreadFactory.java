/*
 * Chooses a strength thread by device model code. 705000 gives DefaultStrengthThread, 703000 gives
 * EggStrengthThread and 706000 gives GunStrengthThread. Any other code, including null, falls back
 * to EggStrengthThread.
 */
package vibration.strength;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.worker.CalcStrengthThread;

import app.ui.AppHelper;

public class StrengthThreadFactory {

    public static CalcStrengthThread create(DeviceInfoResult info) {
        return createByCode(AppHelper.getDeviceModelCode(info));
    }

    public static CalcStrengthThread createByCode(String code) {
        if ("705000".equals(code)) {
            return new DefaultStrengthThread();
        } else if ("703000".equals(code)) {
            return new EggStrengthThread();
        } else if("706000".equals(code)){
            return new GunStrengthThread();
        }
        return new EggStrengthThread();
    }
}
