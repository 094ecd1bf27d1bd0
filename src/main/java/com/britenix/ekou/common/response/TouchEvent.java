/*
 * Serializable touch record with an integer identifier and three further numeric fields.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class TouchEvent implements Serializable {
    private int identifier;
    private int t;
    private double x;
    private double y;
}
