/*
 * Blockable action kinds with codes 0 to 9, which Jackson maps through fromValue and getValue.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

public enum UserBlockAction {
    NONE(0),

    UPLOAD_VOICE_INTRO(1),

    CHAT(2),

    FOLLOW(3),

    FINDING(4),
    WAVE_PUBLISH(5),
    UPLOAD_SIGNATURE(6),

    //禁止上传照片
    UPLOAD_GALLERY(7),

    LOGIN(8),

    SAY_HI(9);

    UserBlockAction(int i) {
        this.value = i;
    }

    public int value;

    @JsonCreator
    public static UserBlockAction fromValue(int value) {
        for (UserBlockAction type : values()) {
            // A boxed comparison of two ints, equivalent to ==. Any code above 9 or below 0
            // returns null, so NONE is not a fallback.
            if (Objects.equals(value, type.getValue()))
                return type;
        }
        return null;
    }

    @JsonValue
    public int getValue() {
        return value;
    }
}
