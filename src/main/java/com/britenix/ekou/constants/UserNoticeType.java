/*
 * Notice categories with contiguous codes 0 to 15, looked up by fromValue and read back by
 * getValue; no Jackson annotations are declared on this enum.
 */
package com.britenix.ekou.constants;

import java.util.Objects;

public enum UserNoticeType {
    GAME_INVITATION(0),
    MESSAGE(1),
    WAVE_LIKE(2),
    FOLLOW(3),

    USER_GALLERY_BLOCK(4),
    USER_ACCUSATION_RESPONSE(5),
    USER_ACCUSATION_RESULT(6),

    ILLEGAL_SIGNATURE(7),
    ILLEGAL_NICKNAME(8),
    ILLEGAL_VOICE_INTRO(9),
    ILLEGAL_AVATAR(10),

    USER_ACCUSATION_WARNING(11),
    USER_MOMENT_BLOCK(12),
    USER_MOMENT_ACCUSATION_DELETE(13),
    USER_MOMENT_COMMENT_ACCUSATION_DELETE(14),
    USER_MOMENT_SECONDARY_COMMENT_ACCUSATION_DELETE(15);

    UserNoticeType(int i) {
        this.value = i;
    }

    public final int value;

    public static UserNoticeType fromValue(int value) {
        for (UserNoticeType type : values()) {
            // Codes outside 0 to 15 return null, so callers must handle an unrecognised notice.
            if (Objects.equals(value, type.getValue()))
                return type;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
