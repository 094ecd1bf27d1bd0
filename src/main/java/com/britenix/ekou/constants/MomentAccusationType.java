/*
 * Three report targets (moment, comment and secondary comment), each written with a numeric code.
 */
package com.britenix.ekou.constants;

public enum MomentAccusationType {
    TYPE_MOMENT(0),
    TYPE_MOMENT_COMMENT(1),
    TYPE_MOMENT_SECONDARY_COMMENT(2);

    MomentAccusationType(int i) {
    }
}
