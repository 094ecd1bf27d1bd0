/*
 * Serializable Lombok data holder for one interstitial entry: its id, a type code, title, image
 * and content links, a published flag, and four time values.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class InterstitialBean implements Serializable {

    private String interstitialId;

    private int type;

    private String title;

    private String imageUrl;

    private String contentUrl;
    private boolean published;

    /**
     * All four times are kept as plain strings and are not parsed here.
     */
    private String startTime;

    private String expiredTime;

    private String createTime;

    private String publishTime;
}
