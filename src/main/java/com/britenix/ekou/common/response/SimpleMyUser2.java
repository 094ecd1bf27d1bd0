/*
 * Profile summary combining user identity, gender, a nested LovePropsBean, birthday and height,
 * with Lombok getters, setters and both constructors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.UserGender;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so reordering them changes its
 * signature.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimpleMyUser2 {
    private String userId;
    private String loveId;
    private String nickname;
    private String avatar;
    private String signature;
    private UserGender gender;
    private LovePropsBean loveProps;
    private String birthday;
    private String height;
}
