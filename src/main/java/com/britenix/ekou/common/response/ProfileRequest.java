/*
 * Groups profile fields, including gender, orientation and love-type tags, with accessors
 * generated by Lombok @Data.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.List;

import lombok.Data;

@Data
public class ProfileRequest {
    private String avatar;

    private UserGender gender;

    private UserGender orientation;

    /**
     * Boxed Integer rather than int, so it can be null when no height is set.
     */
    private Integer height;

    private List<LoveType> loveTypeSet;

    private String nickname;
}
