/*
 * Holds display and link data for one toy, with Lombok generating accessors, equality, toString,
 * both constructors and a builder.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes fields in declaration order, so reordering fields changes
 * its parameters.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ToyModel {
    private int toyNameRes;
    private int toyPicRes;
    private int toyIconRes;
    private int toyDescriptionRes;
    private int gameUIMainColor;
    private int toyWelcomeSpeech;
    private String model;
    private String detailUrl;
    private String detailUrlEn;
    private String type;
    private String hyperGameControllerUrl;
    private String hyperGamePlayerUrl;
    private String playSelfUrl;
    private String playbackUrl;
}
