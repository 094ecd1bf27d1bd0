/*
 * Classifies a request failure by exception type, so callbacks can react to the reason without
 * inspecting the exception.
 */
package com.britenix.ekou.presenter;

import com.britenix.ekou.common.api.ApiException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Why a request failed, one value per branch of ProgressSubscriber.onError.
 */
public enum HttpFailedReason {
    TIMEOUT, API_ERROR, ILLEGAL_STATE, UNKNOWN_HOST, HTTP_ERROR, NETWORK_ERROR;

    /**
     * Checks run top to bottom and the first match wins; a null or any unlisted throwable, such as
     * a plain IOException, falls through to NETWORK_ERROR.
     */
    public static HttpFailedReason of(Throwable e) {
        if (e instanceof SocketTimeoutException) return TIMEOUT;
        if (e instanceof ApiException) return API_ERROR;
        if (e instanceof IllegalStateException) return ILLEGAL_STATE;
        if (e instanceof UnknownHostException) return UNKNOWN_HOST;
        if (e instanceof HttpException) return HTTP_ERROR;
        return NETWORK_ERROR;
    }
}
