/*
 * Serializable token holder whose expiry is a nullable Long.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class TencentUserSigToken implements Serializable {
    private String token;
    private Long expired;
}
