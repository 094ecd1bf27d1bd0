/*
 * BaseResult subtype carrying a list of byte arrays and an error message; getResult builds one
 * with only a result code, where 0x9000 marks success.
 */
package com.beldatro.hardware_lib.result;

import java.util.List;

public class FinalWalletSignResult extends BaseResult {

    /**
     * Stored and returned as the same list reference.
     */
    private List<byte[]> encryptData;
    private String errorMessage;

    public static FinalWalletSignResult getResult(int errorCode) {
        FinalWalletSignResult result = new FinalWalletSignResult();
        result.setResultCode(errorCode);
        return result;
    }

    public List<byte[]> getEncryptData() {
        return encryptData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setEncryptData(List<byte[]> encryptData) {
        this.encryptData = encryptData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
