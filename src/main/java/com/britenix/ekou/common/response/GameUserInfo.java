/*
 * Serializable user profile holder with Lombok-generated accessors and equality; gender is a
 * primitive int, so it reads 0 when unset while the strings stay null.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class GameUserInfo implements Serializable {

    /**
     * 用户名
     */
    private String username;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 性别
     */
    private int gender;

    public boolean canEqual(Object o) {
        return o instanceof GameUserInfo;
    }
}
