/*
 * Holds a friend-finding filter (an enabled flag, a toy option, gender and orientation conditions
 * and a list of love types), with Lombok-generated accessors; createDefault returns a new, enabled
 * filter with ALL for the toy, gender and orientation options and no love types.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 寻找好友的过滤器
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class MyFindingUserFilter {
    /**
     * 启用
     */
    private boolean enabled;

    /**
     * 是否有玩具
     */
    private HaveToyOption haveToyOption;

    /**
     * 性别条件
     */
    private UserGender gender;
    /**
     * 性取向条件
     */
    private UserGender orientation;
    /**
     * 爱情观
     */
    private List<LoveType> loveTypeSet;

    /**
     * 默认的好友过滤器
     */
    public static MyFindingUserFilter createDefault() {
        MyFindingUserFilter filter = new MyFindingUserFilter();
        // The default starts enabled, unlike the false that the no-argument constructor leaves in
        // this boolean field.
        filter.setEnabled(true);
        filter.setHaveToyOption(HaveToyOption.ALL);
        filter.setOrientation(UserGender.ALL);
        filter.setGender(UserGender.ALL);
        // The shared empty list cannot be modified, so callers must replace it with their own list
        // to add love types.
        filter.setLoveTypeSet(Collections.emptyList());
        return filter;
    }
}
