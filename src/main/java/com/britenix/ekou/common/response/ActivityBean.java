/*
 * Serializable activity record with its image and content URLs, a summary, a type and publish and
 * system-browser flags; Lombok @Data supplies the accessors.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivityBean implements Serializable {

    private String activityId;
    private boolean publish;
    private String imageUrl;
    private String contentUrl;
    private String summary;
    private int type;
    private boolean systemBrowser;


}
