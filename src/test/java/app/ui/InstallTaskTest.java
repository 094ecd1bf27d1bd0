package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldatro.hardware_lib.device.ShadowDeviceNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.AccountManager;
import app.card.AppRuntimeData;
import app.card.CardManager;
import app.card.ResponseStatus;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Device firmware update as the confirmed dialog runs it: through the connected profile's updater. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceNative.class)
public class InstallTaskTest {

    private static ResponseStatus install(ToyPeripheral toy, byte[] image) throws Exception {
        AccountManager link = ToyLink.connect(toy);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "firmware.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<ResponseStatus> result = new AtomicReference<>();
        new InstallTask(new ConfirmInstallListener(null, activity, CardManager.getInstance(), link, file, result::set)).run();
        assertFalse(AppRuntimeData.isReady());
        return result.get();
    }

    private static byte[] image(int size) {
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) {
            image[i] = (byte) (i / 16 + 1);
        }
        return image;
    }

    @Test
    public void sendsAMicrogigaFirmwareSegmentBySegment() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-WS1", "ffffff000003", 0, 80);
        byte[] image = image(3 * 304);
        assertTrue(install(toy, image).isSuccess());
        assertEquals(3, toy.firmware.size());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(Arrays.copyOfRange(image, i * 304, (i + 1) * 304), toy.firmware.get(i));
        }
    }

    @Test
    public void refusesAnImageThatIsNotWholeSegments() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-WS1", "ffffff000004", 0, 80);
        assertFalse(install(toy, image(304 + 1)).isSuccess());
        assertTrue(toy.firmware.isEmpty());
    }

    @Test
    public void sendsABekenFirmwareAsHeaderThenNumberedBlocks() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX1", "ffffff000006", 0, 80, true);
        // 64 bytes: the header gives the length in 4-byte words (16) and the partial-OTA marker.
        byte[] image = image(64);
        image[6] = 16;
        image[7] = 0;
        Arrays.fill(image, 8, 12, (byte) 'B');
        assertTrue(install(toy, image).isSuccess());

        assertEquals(5, toy.firmware.size());
        assertArrayEquals(Arrays.copyOf(image, 16), toy.firmware.get(0));
        for (int block = 0; block < 4; block++) {
            byte[] packet = toy.firmware.get(block + 1);
            assertEquals(block, packet[0] | packet[1] << 8);
            assertArrayEquals(Arrays.copyOfRange(image, block * 16, block * 16 + 16), Arrays.copyOfRange(packet, 2, 18));
        }
    }
}
