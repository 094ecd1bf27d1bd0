/*
 * Serializable holder for one touch point, an identifier plus page coordinates, all boxed so each
 * stays null until set.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class GameTouchEventBean implements Serializable {

    /**
     * 触摸唯一标识
     */
    private Integer identifier;

    /**
     * 触摸点 x 坐标
     */
    private Float pageX;

    /**
     * 触摸点 y 坐标
     */
    private Float pageY;

    /**
     * Lombok's generated equals calls this on the other object, so only this type and its
     * subclasses can match.
     */
    public boolean canEqual(Object o) {
        return o instanceof GameTouchEventBean;
    }
}
