/*
 * Serializable search-result entry for one user, carrying profile fields, a follow flag and a
 * gender enum, with Lombok-generated accessors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.UserGender;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchUserBean implements Serializable {
    private String userId;
    private String avatar;
    private int height;
    private String birthday;
    private String signature;
    private String nickname;
    private boolean follow;
    private String loveId;
    private UserGender gender;
}
