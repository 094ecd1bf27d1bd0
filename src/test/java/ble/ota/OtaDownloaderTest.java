package ble.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.beldatro.hardware_lib.device.ShadowDeviceNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.ble.AccountManager;
import app.card.CardManager;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Firmware update of a Beken toy over its OTA service, in the steps InstallTask takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceNative.class)
public class OtaDownloaderTest {

    @Test
    public void sendsTheHeaderThenEachBlockNumbered() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX1", "ffffff000006", 0, 80, true);
        AccountManager link = ToyLink.connect(toy);
        // 64 bytes: the header gives the length in 4-byte words (16) and the partial-OTA marker.
        byte[] image = new byte[64];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        image[6] = 16;
        image[7] = 0;
        Arrays.fill(image, 8, 12, (byte) 'B');
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beken.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }

        FirmwareUpdater updater = link.getCurrentDevice().createUpdater(RuntimeEnvironment.getApplication(), CardManager.getInstance().getDriver(), link);
        updater.prepare();
        try (FileInputStream in = new FileInputStream(file)) {
            updater.sendFirmware(file.getAbsolutePath(), in, progress -> { });
        } finally {
            updater.finish();
        }

        assertEquals(5, toy.firmware.size());
        assertArrayEquals(Arrays.copyOf(image, 16), toy.firmware.get(0));
        for (int block = 0; block < 4; block++) {
            byte[] packet = toy.firmware.get(block + 1);
            assertEquals(block, packet[0] | packet[1] << 8);
            assertArrayEquals(Arrays.copyOfRange(image, block * 16, block * 16 + 16), Arrays.copyOfRange(packet, 2, 18));
        }
    }
}
