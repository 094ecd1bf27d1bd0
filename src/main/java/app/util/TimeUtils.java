/*
 * Formats dates and durations as strings; each call builds its own formatter, so no formatter is
 * shared between threads.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于格式化timestamp时间，等常见的时间相关工具整合
 */

public class TimeUtils {
    static {
        new ThreadLocal<>();
    }

    public static String formatDate(Date date) {
        // Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 格式化 视频时间   05:16
     */
    public static String formatDurationMs(long durationMs) {
        final long sec = 1000;
        // Counts whole seconds only, and minutes are not wrapped into hours: 316000 ms gives 316
        // s, so "05:16", and 3,700,000 ms gives "61:40".
        long seconds = durationMs / sec;
        long min = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, seconds);
    }

    public static String formatSecondsAsClock(long seconds) {
        final long min = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, seconds);
    }
}
