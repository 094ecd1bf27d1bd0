/*
 * Maps each supported language to a locale tag string; getValue returns an empty string when the
 * tag is null.
 */
package com.britenix.ekou.common.utils.language;

public enum LanguageType {

    CHINESE("zh-CN"),
    ENGLISH("en"),
    JAPANESE("ja");

    public String getValue() {
        return value == null ? "" : value;
    }

    public String value;

    LanguageType(String value) {
        this.value = value;
    }
}
