/*
 * Builds file names and per-user storage paths for uploaded accusation images, avatars, voice
 * intros and wave text files. Each name is a prefix plus the current time in milliseconds, and
 * each path is "<kind>/<userId>/<name>".
 */
package app.upload;

import app.card.AppRuntimeData;

import java.util.Locale;

public class UploadPathHelper {
    public static String accusationFileName() {
        // With timestamp 12345, the result is "accusation_12345.jpg". Two calls in the same
        // millisecond yield the same name.
        long timestamp = System.currentTimeMillis();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "accusation_%d.jpg", timestamp);
    }

    public static String accusationPath() {
        String userId = AppRuntimeData.getUserId();
        String filename = accusationFileName();
        // The name is made inside this call, so each path carries a fresh timestamp, for example
        // "accusation/u1/accusation_12345.jpg" for user id "u1".
        return String.format(Locale.ENGLISH, "accusation/%s/%s", userId, filename);
    }

    public static String avatarFileName() {
        long timestamp = System.currentTimeMillis();
        return String.format(Locale.ENGLISH, "avatar_%d.jpg", timestamp);
    }

    public static String avatarPath() {
        String userId = AppRuntimeData.getUserId();
        String filename = avatarFileName();
        return String.format(Locale.ENGLISH, "avatar/%s/%s", userId, filename);
    }

    public static String voiceIntroFileName() {
        long timestamp = System.currentTimeMillis();
        return String.format(Locale.ENGLISH, "voice_intro_%d.m4a", timestamp);
    }

    public static String voiceIntroPath() {
        String userId = AppRuntimeData.getUserId();
        String filename = voiceIntroFileName();
        return String.format(Locale.ENGLISH, "voice_intro/%s/%s", userId, filename);
    }

    public static String waveFileName() {
        long timestamp = System.currentTimeMillis();
        return String.format(Locale.ENGLISH, "wave_%d.txt", timestamp);
    }

    public static String wavePath() {
        String userId = AppRuntimeData.getUserId();
        String filename = waveFileName();
        return String.format(Locale.ENGLISH, "wave/%s/%s", userId, filename);
    }
}
