/*
 * Generic serializable page of results: records holds the items of the current page, beside count
 * and paging fields, all reached through Lombok-generated accessors.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Page<T> implements Serializable {
    private int total;
    private int size;
    private int current;
    private boolean optimizeCountSql;
    private boolean hitCount;
    private boolean searchCount;
    private int pages;
    private List<T> records;
    private List<?> orders;
    private String countId;
    /**
     * Boxed, so it can stay null, unlike the int fields.
     */
    private Integer maxLimit;
}
