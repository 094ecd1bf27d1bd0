/*
 * Serializable latitude and longitude pair as doubles, with Lombok accessors.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class GameLocation implements Serializable {

    private double latitude;

    private double longitude;

}
