/*
 * Declares the device operations: readiness check, device info, raw query, and writing,
 * downloading and confirming firmware segments.
 */
package d.m.a.device;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

public interface DeviceInterface {

    public boolean checkReady();
    DeviceInfoResult getDeviceInfo();
    int writeSegment(byte[] content);
    boolean confirmFirmware(byte[] item);
    int downloadFirmwareSegment(byte[] item);
    byte[] queryBytes(String text);

}
