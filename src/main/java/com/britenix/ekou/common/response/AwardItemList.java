/*
 * Groups award items under a level and description; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.britenix.ekou.common.response;

import java.util.List;

import lombok.Data;

@Data
public class AwardItemList {

    private Integer level;
    private String description;
    private List<ItemsBean> items;


    /**
     * One award item with its id, name, description and image URL.
     */
    @Data
    public static class ItemsBean {

        private String awardItemId;
        private String name;
        private String description;
        private String imgUrl;

    }
}
