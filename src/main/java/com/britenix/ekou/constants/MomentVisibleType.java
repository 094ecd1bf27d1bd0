/*
 * Moment visibility levels with codes 0 to 2. Jackson converts them through fromValue and
 * getValue, and the StringSerializable methods convert them through decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import com.fasterxml.jackson.annotation.JsonValue;
import app.data.api.StringSerializable;

public enum MomentVisibleType implements StringSerializable<MomentVisibleType> {
    TYPE_SELF(0), TYPE_FANS(1), TYPE_SQUARE(2);

    @JsonCreator
    public static MomentVisibleType fromValue(int value) {
        for (MomentVisibleType type : values()) {
            // Codes outside 0 to 2 return null rather than a default level, so callers must check
            // for it.
            if (type.value == value)
                return type;
        }
        return null;
    }

    @JsonValue
    public int getValue() {
        return value;
    }

    public final int value;

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    @Override
    public MomentVisibleType fromString(String s) {
        // For example, "1" gives TYPE_FANS; non-numeric or null input yields null.
        try {
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }

    MomentVisibleType(int value) {
        this.value = value;
    }
}
