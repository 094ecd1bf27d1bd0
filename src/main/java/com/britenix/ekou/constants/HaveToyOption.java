/*
 * A three-way option with integer codes 0 to 2. Jackson reads it through fromValue and writes it
 * through getValue, and the StringSerializable methods turn it to and from decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import com.fasterxml.jackson.annotation.JsonValue;
import app.data.api.StringSerializable;

import java.util.Objects;

public enum HaveToyOption implements StringSerializable<HaveToyOption> {
    ALL(0), YES(1), NO(2);

    @JsonCreator
    public static HaveToyOption fromValue(int value) {
        for (HaveToyOption type : values()) {
            // Objects.equals boxes both ints, so this is a plain numeric match; an unknown code
            // such as 3 falls through to null.
            if (Objects.equals(value, type.getValue()))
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
    public HaveToyOption fromString(String s) {
        try {
            // For example, "2" gives NO, while "x" or null fails parsing and yields null.
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }

    HaveToyOption(int value) {
        this.value = value;
    }
}
