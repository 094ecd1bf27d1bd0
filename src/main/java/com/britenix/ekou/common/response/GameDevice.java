/*
 * Describes a device by type and model, with boolean flags for gestures and readings it supports.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class GameDevice {

    private int type;

    private String model;

    private boolean swipeScreen;

    private boolean vibratorGesture;

    private boolean suckGesture;

    private boolean immerge;

    private boolean getPressure;

    private boolean getDepth;

}
