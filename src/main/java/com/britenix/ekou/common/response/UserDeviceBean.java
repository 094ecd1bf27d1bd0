/*
 * Holds one user's device record as plain string fields; Lombok's @Data generates accessors,
 * equals, hashCode and toString, and Serializable lets instances be serialized.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserDeviceBean implements Serializable {
    private String  userId;
    private String deviceId;
    private String createTime;
    private String deviceSn;

    /**
     * 设备型号
     */
    private String model;
    private String hardware;
    private String software;
    private String updateTime;
    private String imageUrl;


    private String name;
}
