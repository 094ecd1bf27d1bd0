/*
 * Pairs a gender and an orientation, both UserGender values, with a list of love types; Lombok
 * adds accessors and constructors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LovePropsRequest {
    private UserGender gender;
    private UserGender orientation;
    /**
     * The all-args constructor takes gender, then orientation, then this list.
     */
    private List<LoveType> loveTypeSet;
}
