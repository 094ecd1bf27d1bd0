/*
 * Finds the profile for a service UUID, trying Microgiga before Beken; the first match wins, and
 * null means none applies.
 */
package ble.profile;

import java.util.Arrays;
import java.util.List;

public class DeviceProfiles {

    public static List<DeviceProfile> PROFILES = Arrays.asList(
            new MicrogigaProfile(),
            new BekenProfile()
    );

    public static DeviceProfile findProfile(String serviceUuid) {
        for (DeviceProfile i : PROFILES) {
            if (i.matchesService(serviceUuid)) {
                return i;
            }
        }

        return null;
    }

}
