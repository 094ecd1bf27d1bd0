/*
 * BaseResult subtype holding a device name, an address and a connect status from the ResultCode
 * enum, all set and read through plain accessors.
 */
package com.beldatro.hardware_lib.result;

public class DeviceSearchResult extends BaseResult {

    private String deviceName;
    private String deviceAddress;
    private ResultCode connectResultCode;

    public ResultCode getConnectResultCode() {
        return connectResultCode;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setConnectResultCode(ResultCode connectResultCode) {
        this.connectResultCode = connectResultCode;
    }

    public void setDeviceAddress(String address) {
        this.deviceAddress = address;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Four states; connectResultCode stays null until it is set.
     */
    public enum ResultCode {
        ERROR, SUCCESS, CANCEL, END
    }
}
