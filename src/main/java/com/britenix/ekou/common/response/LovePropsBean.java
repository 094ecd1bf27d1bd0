/*
 * Holds an orientation and a love-type list; its fields are public alongside the Lombok accessors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.List;

import lombok.Data;

@Data
public class LovePropsBean {
    public UserGender orientation;
    public List<LoveType> loveTypeSet;
}
