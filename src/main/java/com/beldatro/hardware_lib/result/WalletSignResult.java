/*
 * BaseResult subtype carrying one byte array; getResult builds one with only a result code, and
 * toString appends the array in hex to the base text.
 */
package com.beldatro.hardware_lib.result;

import ble.util.ByteUtils;

public class WalletSignResult extends BaseResult {

    private byte[] encryptData;

    public static WalletSignResult getResult(int errorCode) {
        WalletSignResult result = new WalletSignResult();
        result.setResultCode(errorCode);
        return result;
    }

    public byte[] getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(byte[] encryptData) {
        this.encryptData = encryptData;
    }

    @Override
    public String toString() {
        return super.toString() + " encryptData = " + ByteUtils.toHex(encryptData);
    }
}
