/*
 * Three language choices, each holding a short code string in its public final code field.
 */
package com.sahooz.library.countrypicker;

public enum Language {
    /**
     * Simplified Chinese
     */
    SIMPLIFIED_CHINESE("sc"),

    /**
     * Traditional Chinese
     */
    TRADITIONAL_CHINESE("tc"),

    /**
     * English
     */
    ENGLISH("en");

    Language(String lang) {
        code = lang;
    }

    public final String code;
}
