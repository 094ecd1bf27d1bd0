/*
 * Contract for sending a firmware image to a device, reporting progress through a listener.
 */
package ble.ota;

import java.io.InputStream;

public interface FirmwareUpdater {

    void sendFirmware(String fileName, InputStream fileStream, ProgressListener progressListener) throws Exception;

    void prepare();

    void finish();
}
