/*
 * Interaction kinds with contiguous codes 0 to 8. Jackson builds them through fromValue, and the
 * StringSerializable methods convert them to and from decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import app.data.api.StringSerializable;

public enum InteractType implements StringSerializable<InteractType> {
    FOLLOW(0),
    PROFILE_LIKE(1),
    WAVE_LIKE(2),
    MOMENT_LIKE(3),
    MOMENT_COMMENT_LIKE(4),
    MOMENT_COMMENT(5),
    MOMENT_SECONDARY_COMMENT(6),
    MOMENT_SECONDARY_COMMENT_LIKE(7),
    SAY_HI(8);

    @JsonCreator
    public static InteractType fromValue(int value) {
        for (InteractType type : values()) {
            // A linear scan over the nine constants; a code outside 0 to 8 returns null, so
            // callers must handle a missing type.
            if (type.value == value)
                return type;
        }
        return null;
    }

    public final int value;

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    @Override
    public InteractType fromString(String s) {
        try {
            // For example, "8" gives SAY_HI; a non-numeric or null string is caught and returns
            // null.
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }

    InteractType(int value) {
        this.value = value;
    }
}
