/*
 * Wraps one count; the primitive int reads zero when never set.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class TrainingCountBean {
    private int count;
}
