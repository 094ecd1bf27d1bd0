/*
 * Gallery status codes 0 to 2 that Jackson reads through fromValue and writes through getValue.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

public enum UserGalleryStatus {
    CREATED(0, "新建"),
    PASSED(1, "通过"),
    DENIED(2, "拒绝");

    UserGalleryStatus(int i, String s) {
        this.value = i;
    }

    public int value;

    @JsonCreator
    public static UserGalleryStatus fromValue(int value) {
        for (UserGalleryStatus type : values()) {
            // An unrecognised code, for example 5, returns null rather than CREATED.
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
