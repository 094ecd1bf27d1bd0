/*
 * Rejects a repeated click with the same code inside a time window, using static state shared by
 * every caller in the process.
 */
package app.util;

public class ClickRateLimiter {
    public static long lastTime = 0L;
    public static int lastCode = -1;
    public static long intervalMillis = 500L;

    public ClickRateLimiter() {
    }

    public static boolean isRepeatClick(int code) {
        return checkRepeat(code, intervalMillis);
    }

    public static boolean checkRepeat(int code, long intervalMillis) {
        long now = System.currentTimeMillis();
        long lastClickTime = lastTime;
        // A rejected click leaves lastTime unchanged, so the window runs from the last accepted
        // click. For code 7 accepted at 0 ms with the 500 ms default, a click at 300 ms is a
        // repeat and one at 600 ms is accepted.
        if (lastCode == code && lastClickTime > 0L && now - lastClickTime < intervalMillis) {
            return true;
        } else {
            lastTime = now;
            lastCode = code;
            return false;
        }
    }
}
