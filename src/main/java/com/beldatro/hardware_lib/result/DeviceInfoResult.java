/*
 * Decodes the data of a successful BaseResult into fields at fixed offsets: a hex serial, dotted
 * hex version strings, a model byte, a one-byte quantity, and an init flag taken from one bit. As
 * a Parcelable it writes sn, both versions, the init flag and deviceName in that order, and the
 * Parcel constructor reads them back in the same order. The model byte, the quantity, firstTime
 * and the BaseResult fields are not carried across a parcel.
 */
package com.beldatro.hardware_lib.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.LogUtil;
import ble.util.ByteUtils;

public class DeviceInfoResult extends BaseResult implements Parcelable {

    private byte modelByte;
    private String sn;
    private String softwareVersion;
    private String hardwareVersion;
    private boolean deviceInit;
    private int electricityQuantity;
    private String deviceName;
    private boolean firstTime;

    public DeviceInfoResult() {
    }

    /**
     * Splits a byte into bits, least significant first: 0x05 gives [1,0,1,0,0,0,0,0]. Sign
     * extension from the shift does not matter, because each value is masked to one bit.
     */
    private static int[] getBits(byte values) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (values >> i) & 0x1;
        }
        return bits;
    }

    public static DeviceInfoResult getResult(int errorCode) {
        DeviceInfoResult result = new DeviceInfoResult();
        result.setResultCode(errorCode);
        return result;
    }

    /**
     * A failed result or missing data gives a result flagged unsuccessful and carrying the
     * original code. Offsets are: sn bytes 0-5, software version 6-8, model byte 7 (inside the
     * software range), hardware version 9-10, flags byte 11 (bit 2 is the init flag) and quantity
     * byte 12. The data therefore needs at least 13 bytes.
     */
    public static DeviceInfoResult getResult(BaseResult baseResult) {
        boolean result = baseResult.isSuccess();
        DeviceInfoResult deviceInfoResult = new DeviceInfoResult();
        if (!result || baseResult.getData() == null) {
            LogUtil.logError("DeviceInfoResult", "getDeviceInfoResult error !!!");
            deviceInfoResult.setSuccess(false);
            deviceInfoResult.setResultCode(baseResult.getResultCode());
            return deviceInfoResult;
        }
        deviceInfoResult.setSuccess(true);
        deviceInfoResult.setSn(ByteUtils.toHex(ByteUtils.copyRange(baseResult.getData(), 0, 6)));
        deviceInfoResult.setSoftwareVersion(ByteUtils.toHex(ByteUtils.copyRange(baseResult.getData(), 6, 3), "."));
        deviceInfoResult.setModel(ByteUtils.copyRange(baseResult.getData(), 7, 1));
        deviceInfoResult.setHardwareVersion(ByteUtils.toHex(ByteUtils.copyRange(baseResult.getData(), 9, 2), "."));
        // The byte is rendered as hex and parsed back to an int instead of being used as a signed
        // byte.
        deviceInfoResult.setElectricityQuantity(ByteUtils.hexToInt(ByteUtils.toHex(ByteUtils.copyRange(baseResult.getData(), 12, 1))));
        //需要判断bit2位有没有初始化
        deviceInfoResult.setDeviceInit(getBits(baseResult.getData()[11])[2] == 1);
        return deviceInfoResult;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getElectricityQuantity() {
        return electricityQuantity;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public byte getModelByte() {
        return modelByte;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public boolean isDeviceInit() {
        return deviceInit;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setDeviceInit(boolean deviceInit) {
        this.deviceInit = deviceInit;
    }

    public void setDeviceName(String name) {
        this.deviceName = name;
    }

    public void setElectricityQuantity(int electricityQuantity) {
        this.electricityQuantity = electricityQuantity;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * Keeps only the first byte, so the array must be non-empty.
     */
    public void setModel(byte[] model) {
        this.modelByte = model[0];
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        return ("sn = " + sn) + " softwareVersion = " + softwareVersion + " hardwareVersion = " + hardwareVersion
                + " deviceInit = " + deviceInit + " electricityQuantity = " + electricityQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor; adding a field means
     * changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(softwareVersion);
        dest.writeString(hardwareVersion);
        dest.writeInt(deviceInit ? 1 : 0);
        dest.writeString(deviceName);
    }

    /**
     * Parcelable needs this to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceInfoResult> CREATOR = new Parcelable.Creator<DeviceInfoResult>() {
        @Override
        public DeviceInfoResult createFromParcel(Parcel source) {
            return new DeviceInfoResult(source);
        }

        @Override
        public DeviceInfoResult[] newArray(int size) {
            return new DeviceInfoResult[size];
        }
    };

    public DeviceInfoResult(Parcel source) {
        this.sn = source.readString();
        this.softwareVersion = source.readString();
        this.hardwareVersion = source.readString();
        this.deviceInit = source.readInt() != 0;
        this.deviceName = source.readString();
    }
}
