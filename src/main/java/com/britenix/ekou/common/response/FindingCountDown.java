/*
 * Serializable holder of a countdown and send and save durations, all as longs.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class FindingCountDown implements Serializable {

    public long countDown;

    public long sendDuration;

    public long saveDuration;

}
