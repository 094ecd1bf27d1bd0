/*
 * Type codes that are not contiguous (0 to 2, 5 to 17, 100 and 255). Jackson reads them through
 * fromValue, and serialize writes them as decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import app.data.api.StringSerializable;

public enum LoveType implements StringSerializable<LoveType> {
    TYPE_0(0),
    TYPE_1(1),
    TYPE_BOTH(2),
    TYPE_OTHER(5),
    TYPE_MALE_CIS(6),
    TYPE_FEMALE_T(7),
    TYPE_FEMALE_P(8),
    TYPE_FEMALE_H(9),
    TYPE_FEMALE_OTHER(10),
    TYPE_FEMALE_CIS(11),
    TYPE_S(12),
    TYPE_M(13),
    TYPE_SWITCH(14),
    TYPE_4_LOVE_1(15),
    TYPE_4_LOVE_0(16),
    TYPE_4_LOVE_0_5(17),
    TYPE_NONE(100),
    TYPE_ALL(255);

    public int getValue() {
        return value;
    }

    public final int value;

    @JsonCreator
    public static LoveType fromValue(int loveValue) {
        // Unknown codes never yield null: 3, 4 or 99 all fall back to TYPE_OTHER, whose code is 5.
        for (LoveType type : values()) {
            if (type.value == loveValue)
                return type;
        }
        return TYPE_OTHER;
    }

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    @Override
    public LoveType fromString(String s) {
        try {
            // Unlike fromValue, this can return null: "3" maps to TYPE_OTHER, but "abc" fails
            // parsing and yields null.
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }

    LoveType(int value) {
        this.value = value;
    }
}
