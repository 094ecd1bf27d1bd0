/*
 * Behaves exactly like BasicProtocol; only the reported type changes, to 1.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

/**
 * 增强协议
 */
public class ExtendedProtocol extends BasicProtocol {
    public ExtendedProtocol(boolean isJuheUse, DeviceInfoResult info) {
        super(isJuheUse, info);
    }

    @Override
    public byte getType() {
        return 1;
    }
}
