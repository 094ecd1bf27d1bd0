/*
 * Runtime exception that carries an integer error code from an API response alongside its message.
 */
package com.britenix.ekou.common.api;

public class ApiException extends RuntimeException {
    public int errorCode;


    public ApiException(int resultCode, String msg) {
        super(msg);
        try {
            this.errorCode = resultCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
