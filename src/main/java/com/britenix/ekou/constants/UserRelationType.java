/*
 * Relation kinds with codes 0 to 5. Jackson builds them through fromValue, and the
 * StringSerializable methods handle them as decimal strings.
 */
package com.britenix.ekou.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import app.data.api.StringSerializable;

public enum UserRelationType implements StringSerializable<UserRelationType> {
    NONE(0), FOLLOWING(1), FANS(2), FRIEND(3), SELF(4), BLACK_LIST(5);

    @JsonCreator
    public static UserRelationType fromValue(int relationValue) {
        for (UserRelationType type : values()) {
            // An unknown code returns null, not NONE, so callers must check for it before use.
            if (type.value == relationValue)
                return type;
        }
        return null;
    }

    public final int value;

    UserRelationType(int value) {
        this.value = value;
    }

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    @Override
    public UserRelationType fromString(String s) {
        // For example, "3" gives FRIEND; malformed or null input yields null.
        try {
            return fromValue(Integer.parseInt(s));
        } catch (Exception e) {
            return null;
        }
    }

}
