/*
 * Holds the outcome of a device exchange: a success flag, an int result code, and the two-byte
 * response code and payload split from the reply bytes. getResult builds one from a
 * ReadDataResult, and getErrorResult builds one carrying only a code. setResultCode and setSuccess
 * keep the flag and the code in step around 0x9000, the success value.
 */
package com.beldatro.hardware_lib.result;

import ble.util.ByteUtils;

public class BaseResult {
    private boolean success;
    private int resultCode;

    private byte[] cmd;
    private byte[] data;

    private byte[] responseCode;


    /**
     * Builds a result holding only the code; 0x9000 (36864) marks it successful, which is how
     * sendCommandOnly reports success.
     */
    public static BaseResult getErrorResult(int errorCode) {
        BaseResult result = new BaseResult();
        result.setResultCode(errorCode);
        return result;
    }

    /**
     * A read status other than 0x9000 is passed on as the result code. Otherwise the first two
     * reply bytes are read as an unsigned 16-bit status, and any remaining bytes become data. For
     * example, a 4-byte reply yields 2 data bytes, while a 2-byte reply leaves data null. The
     * reply must hold at least two bytes.
     */
    public static BaseResult getResult(ReadDataResult readResult) {
        int errorResult = readResult.getErrorResult();
        if (errorResult != 0x9000) {
            return getErrorResult(errorResult);
        }
        byte[] data = readResult.getData();
        BaseResult result = new BaseResult();

        byte[] responseCode = new byte[2];
        System.arraycopy(data, 0, responseCode, 0, 2);

        result.setResponseCode(responseCode);

        int code = ByteUtils.readUInt16(responseCode);
        result.setSuccess(code == 0x9000);
        result.setResultCode(code);

        if (data.length > 2) {
            byte[] retData = new byte[data.length - 2];
            System.arraycopy(data, 2, retData, 0, retData.length);
            result.setData(retData);
        }

         return result;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getResponseCode() {
        return responseCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Copies every field from result, sharing its array references instead of copying the arrays.
     */
    public void init(BaseResult result) {
        this.success = result.isSuccess();
        this.resultCode = result.getResultCode();
        this.cmd = result.getCmd();
        this.data = result.getData();
        this.responseCode = result.getResponseCode();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setResponseCode(byte[] responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * A code of 0x9000 also sets success, but any other code leaves an earlier success flag as it
     * was.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        if (resultCode == 0x9000) setSuccess(true);
    }

    /**
     * true also forces the code to 0x9000; false leaves the code unchanged.
     */
    public void setSuccess(boolean success) {
        this.success = success;
        if (success) {
            this.resultCode = 0x9000;
        }
    }

    @Override
    public String toString() {
        return "result = " + String.valueOf(isSuccess());
    }
}
