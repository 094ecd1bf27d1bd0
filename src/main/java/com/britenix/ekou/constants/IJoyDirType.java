/*
 * Ties each media category to a fixed lowercase string, exposed through the public value field and
 * through getValue; there is no reverse lookup.
 */
package com.britenix.ekou.constants;

public enum IJoyDirType {
    WAVE("wave"),
    GALLERY_THUMBNAIL("gallery_thumbnail"),
    GALLERY("gallery"),
    VOICE_INTRO("voice_intro"),
    MOMENT_VOICE("moment_voice"),
    MOMENT_IMAGE("moment_image"),
    MOMENT_VIDEO("moment_video");
    public String value;

    IJoyDirType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
