/*
 * Generic JSON response envelope holding an error code, a message and a payload of type T, with
 * Lombok-generated accessors and equality.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

/**
 * http请求后，返回的json模型
 */
@Data
public class HttpResult<T> implements Serializable {

    private int code; //错误码
    private String message; //错误信息
    private T data;

    public boolean canEqual(Object o) {
        return o instanceof HttpResult;
    }
    
    @Override
    public String toString() {
        return "HttpResult{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
