/*
 * Serializable summary of heart totals for the month and for all time, plus the monthly rank, with
 * Lombok-generated accessors and equality.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

/**
 * 心动总结
 */
@Data
public class HeartSummary implements Serializable {

    /**
     * 月心动总值
     */
    private Integer monthHeart;

    /**
     * 心动历史总值
     */
    private Integer historyHeart;

    /**
     * 月榜排名
     */
    private Integer rank;

    public boolean canEqual(Object o) {
        return o instanceof HeartSummary;
    }
}
