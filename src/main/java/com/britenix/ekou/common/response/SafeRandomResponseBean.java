/*
 * Serializable pair sent to a client: a random value plus the key that goes with it.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class SafeRandomResponseBean implements Serializable {
    /**
     * 随机数
     */
    private String random;
    /**
     * 随机数key
     */
    private String randomKey;
}
