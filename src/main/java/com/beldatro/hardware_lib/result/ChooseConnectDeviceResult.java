/*
 * BaseResult subtype whose factory builds one carrying only a result code; 0x9000 marks success.
 */
package com.beldatro.hardware_lib.result;

public class ChooseConnectDeviceResult extends BaseResult {

    public static ChooseConnectDeviceResult getResult(int errorCode) {
        ChooseConnectDeviceResult result = new ChooseConnectDeviceResult();
        result.setResultCode(errorCode);
        return result;
    }

}
