/*
 * Serializable holder for four playback-related URL strings, with accessors generated by Lombok
 * @Data.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class PlayUrlBean implements Serializable {
    private String playRemoteUrl;
    private String playLocalUrl;
    private String localUrl;
    private String localPlaybackUrl;
}
