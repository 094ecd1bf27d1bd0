/*
 * Plays a vibration pattern through the system Vibrator service.
 */
package app.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    public static void vibratePattern(Context context, long[] pattern, boolean loop) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the second entry of the pattern, and -1 plays it once.
        vibrator.vibrate(pattern, loop ? 1 : -1);
    }

}
