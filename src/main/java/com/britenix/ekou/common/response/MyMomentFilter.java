/*
 * Carries the moment-feed filter settings, with accessors generated by Lombok @Data; createDefault
 * gives a ready-made starting filter.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class MyMomentFilter {
    /**
     * 是否启用
     */
    private boolean enabled;
    /**
     * 性别
     */
    private UserGender gender;
    /**
     * 异性 查看哪些人的动态
     */
    private UserGender orientation;
    /**
     * 标签
     */
    private List<LoveType> loveTypeSet;

    /**
     * Builds an enabled filter with gender and orientation set to ALL and an empty tag list; that
     * list is immutable, so replace it through setLoveTypeSet instead of adding to it.
     */
    public static MyMomentFilter createDefault(){
        MyMomentFilter myMomentFilter = new MyMomentFilter();
        myMomentFilter.setEnabled(true);
        myMomentFilter.setGender(UserGender.ALL);
        myMomentFilter.setOrientation(UserGender.ALL);
        myMomentFilter.setLoveTypeSet(Collections.emptyList());
        return myMomentFilter;
    }
}
