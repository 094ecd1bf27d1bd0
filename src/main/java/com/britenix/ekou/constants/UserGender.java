/*
 * Gender codes 1 to 4 plus 255. Jackson exchanges them through fromValue and getValue, and the
 * StringSerializable methods exchange them as decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import com.fasterxml.jackson.annotation.JsonValue;
import app.data.api.StringSerializable;

import java.util.Objects;

public enum UserGender implements StringSerializable<UserGender> {
    MALE(1, "男"),
    FEMALE(2, "女"),
    UNKNOWN(3, "保密"),
    CDTS(4, "CDTS"),
    ALL(255, "ALL");

    UserGender(int i, String s) {
        this.value = i;
    }

    @JsonCreator
    public static UserGender fromValue(int value) {
        for (UserGender type : UserGender.values()) {
            // Unmatched codes default to MALE, so 0 or 5 both give MALE and cannot be told apart
            // from code 1.
            if (Objects.equals(value, type.getValue()))
                return type;
        }
        return MALE;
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
    public UserGender fromString(String s) {
        try {
            // Only parse failures return null here; "7" parses and then becomes MALE through
            // fromValue.
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }
}
