/*
 * Maps an int to one of four reassignable static level values by range.
 */
package app.toy;

public class ToyLevelConfig {
    /**
     * Example: 7 gives mediumLevel, 3 gives lowLevel and 0 gives zeroLevel. Negatives and values
     * over 10 give defaultLevel.
     */
    public static int levelOf(int dp) {
        if (dp <= 10 && dp > 5) return mediumLevel;
        if (dp <= 5 && dp > 0) return lowLevel;
        if (dp == 0) return zeroLevel;
        return defaultLevel;
    }

    public static int defaultLevel = 100;
    public static int mediumLevel = 10;
    public static int lowLevel = 5;
    public static int zeroLevel = 0;
}
