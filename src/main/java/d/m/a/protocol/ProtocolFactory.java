/*
 * Maps a protocol version byte to a Protocol implementation.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

public class ProtocolFactory {

    /**
     * Unknown versions fall back to BasicProtocol. Version 2 yields StandardProtocol.
     */
    public static Protocol create(boolean isJuheUse, byte protocolVersion, DeviceInfoResult info) {
        // For versions 0 to 3, the created protocol's getType returns that same version. Any other
        // byte, such as 4 or -1, gives a protocol reporting 0.
        switch (protocolVersion) {
            case 0:
                return new BasicProtocol(isJuheUse, info);
            case 1:
                return new ExtendedProtocol(isJuheUse, info);
            case 2:
                return new StandardProtocol(isJuheUse, info);
            case 3:
                return new CombinedProtocol(isJuheUse, info);
            default:
                return new BasicProtocol(isJuheUse, info);
        }
    }
}
