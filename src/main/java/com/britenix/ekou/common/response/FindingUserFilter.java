/*
 * Search criteria for finding users, built by hand or from createDefault.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 指定搜索条件
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class FindingUserFilter {

    /**
     * 匹配性别
     */
    private UserGender gender;

    /**
     * 我的性取向
     */
    private UserGender orientation;

    /**
     * 爱情类型
     */
    private List<LoveType> loveTypeSet;

    /**
     * The chained assignment sets gender and orientation both to ALL; the list is the shared
     * immutable empty list, so adding to it throws UnsupportedOperationException.
     */
    public static FindingUserFilter createDefault() {
        FindingUserFilter filter = new FindingUserFilter();
        filter.orientation = filter.gender = UserGender.ALL;
        filter.loveTypeSet = Collections.emptyList();
        return filter;
    }

}
