/*
 * Holds a moment's visibility settings (a visibility type, gender, orientation and a list of love
 * types), with Lombok-generated accessors and constructors; createDefault builds a new instance
 * using the square type, UserGender.ALL for both gender fields and no love types.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.MomentVisibleType;
import com.britenix.ekou.constants.UserGender;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 时光可见范围信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class MomentVisibleFilter {
    /**
     * 可见范围类型
     */
    public MomentVisibleType type;
    /**
     * 性别
     */
    public UserGender gender;
    /**
     * 性取向
     */
    public UserGender orientation;
    /**
     * 爱情观
     */
    public List<LoveType> loveTypeSet;
    /**
     * 默认的时光可见范围过滤器
     */
    public static MomentVisibleFilter createDefault() {
        MomentVisibleFilter filter = new MomentVisibleFilter();
        filter.setType(MomentVisibleType.TYPE_SQUARE);
        filter.setOrientation(UserGender.ALL);
        filter.setGender(UserGender.ALL);
        // Collections.emptyList is immutable, so a caller adding love types must set a new list
        // rather than add to this one.
        filter.setLoveTypeSet(Collections.emptyList());
        return filter;
    }
}
