/*
 * Carries the raw reply and status from DeviceNative.readData: 36864 comes with bytes, and
 * negative codes come with null. BaseResult.getResult consumes it.
 */
package com.beldatro.hardware_lib.result;

public class ReadDataResult {
    private byte[] data;
    private int errorResult;

    public static ReadDataResult getReadDataResult(int errorCode, byte[] resultData) {
        ReadDataResult result = new ReadDataResult();
        result.setData(resultData);
        result.setErrorResult(errorCode);
        return result;
    }

    public byte[] getData() {
        return data;
    }

    public int getErrorResult() {
        return errorResult;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setErrorResult(int errorResult) {
        this.errorResult = errorResult;
    }
}
