/*
 * One duration record holding the player's display fields, the duration, the creation time as a
 * Long and the model with its image.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class DurationRecord {
    private String loveId;
    private String avatar;
    private String nickname;
    private Integer duration;
    private Long createTime;
    private String model;
    private String modelImg;

}
