/*
 * Lombok data holder pairing month and history durations with a rank.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class DurationSummary {

    private Integer monthDuration;

    private Integer historyDuration;

    private Integer rank;

}
