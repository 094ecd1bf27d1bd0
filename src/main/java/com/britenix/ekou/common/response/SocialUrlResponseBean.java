/*
 * Serializable set of link strings for clients, with separate iOS and Android music-import
 * entries.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class SocialUrlResponseBean implements Serializable {
    private String agreement;
    private String download;
    private String importMusicIos;
    private String importMusicAndroid;
}
