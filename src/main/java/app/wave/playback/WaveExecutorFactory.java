/*
 * Chooses the playback executor for one of the recorder codes returned by getCode, comparing
 * without regard to case. Unknown or null codes get a TouchWaveExecutor.
 */
package app.wave.playback;

public class WaveExecutorFactory {

    public static BaseWaveExecutor createForCode(String code) {
        if ("9A13003F00010001".equalsIgnoreCase(code)) {
            return new GestureWaveExecutor();
        }
        if ("9A13003F00000001".equalsIgnoreCase(code)) {
            return new TouchWaveExecutor();
        }
        if ("9A13003F00020001".equalsIgnoreCase(code)) {
            return new GunWaveExecutor();
        }
        return new TouchWaveExecutor();
    }

}
