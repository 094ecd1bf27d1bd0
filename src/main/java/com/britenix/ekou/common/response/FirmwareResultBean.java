/*
 * Serializable description of a firmware release: id, type and state codes, version, checksum,
 * notes, path, force-update flag and timestamps kept as strings.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class FirmwareResultBean implements Serializable {

    private long firmwareId;

    private int type;

    private int state;
    // 版本号
    private String version;
    // 固件 md5
    private String md5;
    // 发行描述
    private String releaseNotes;

    private String path;
    // 是否强制升级
    private boolean forceUpdate;

    private String createTime;

    private String updateTime;

}
