/*
 * Serializable holder for an Aliyun OSS access key pair, its expiration and its security token,
 * all kept as strings.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class AliyunOssToken implements Serializable {
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

}
