/*
 * Sends a firmware image to a device as 304-byte segments through
 * DeviceInterface.downloadFirmwareSegment, reporting progress before each one. The stream is
 * buffered in memory first so its size can be checked. A size that is not a multiple of 304, a
 * short read, or any status other than 0x9000 ends the update with an exception. prepare and
 * finish do nothing, and the context and connection passed in are not kept.
 */
package ble.ota;

import android.content.Context;

import app.ble.BleController;
import d.m.a.device.DeviceInterface;
import ble.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

public class ApduUpdater implements FirmwareUpdater {

    public DeviceInterface device;

    public ApduUpdater(Context context, DeviceInterface device, BleController connection) {
        this.device = device;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void sendFirmware(String fileName, InputStream fileStream, ProgressListener progressListener) throws Exception {
        // The whole stream is read first to learn the file size.
        byte[] fileData = readAll(fileStream);
        // Rereading from memory means each 304-byte read below returns a full segment, because a
        // ByteArrayInputStream returns as many bytes as remain.
        fileStream = new ByteArrayInputStream(fileData);
        int fileSize = fileData.length;
        Logger.logLong("TAG", "fileSize = " + fileSize);
        if (fileSize % 304 == 0) {//判断bin文件能否被分成完整的304字节分段
            // For example, 1216 bytes gives 4 segments with progress 0%, 25%, 50% and 75%; an
            // empty stream passes the check and sends nothing.
            int size = fileSize / 304;
            for (int i = 0; i < size; i++) {
                if (null != progressListener) {
                    progressListener.onProgress(formatProgress(i, size));
                }
                byte buffer[] = new byte[304];
                int length = fileStream.read(buffer, 0, 304);

                if (length == 304) {
                    int status = device.downloadFirmwareSegment(buffer);
                    if (status != 0x9000) {
                        throw new Exception();
                    }
                } else {
                    Logger.logLong("TAG", "read file error !!!");
                    throw new Exception();
                }
            }
        } else {
            Logger.logLong("TAG", "update　Device Version Error , file size is error !!!");
            throw new Exception();
        }
    }

    @Override
    public void finish() {
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Rounds to a whole percentage in the default locale, so offset 1 of total 3 gives "33%".
     */
    public final String formatProgress(int offset, int total) {
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(0);
        return instance.format(offset / (float) total * 100) + "%";
    }

}
