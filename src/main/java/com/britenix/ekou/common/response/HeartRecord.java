/*
 * Serializable record of one control session: the other user's identity, the score earned, when it
 * happened and which play mode, with its icon, was used.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class HeartRecord implements Serializable {
    /**
     * 爱它id
     */
    private String loveId;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 本次操控得分
     */
    private Integer score;

    /**
     * 操控时间
     */
    private Long createTime;

    /**
     * 玩法
     */
    private String model;

    /**
     * 玩法图标
     */
    private String modelImg;

    /**
     * Keeps the generated equals limited to HeartRecord and its subclasses.
     */
    public boolean canEqual(Object o) {
        return o instanceof HeartRecord;
    }
}
