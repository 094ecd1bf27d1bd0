package ble.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldatro.hardware_lib.device.ShadowDeviceNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.AccountManager;
import app.card.CardManager;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Firmware update of a Microgiga toy, in the steps InstallTask takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceNative.class)
public class ApduUpdaterTest {

    private static FirmwareUpdater updaterFor(AccountManager link) {
        return link.getCurrentDevice().createUpdater(RuntimeEnvironment.getApplication(), CardManager.getInstance().getDriver(), link);
    }

    @Test
    public void sendsTheFirmwareSegmentBySegment() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-WS1", "ffffff000003", 0, 80);
        AccountManager link = ToyLink.connect(toy);
        byte[] image = new byte[3 * 304];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i / 304 + 1);
        }
        assertTrue(CardManager.getInstance().sendData(new byte[]{1}));
        FirmwareUpdater updater = updaterFor(link);
        List<String> progress = new ArrayList<>();
        updater.prepare();
        updater.sendFirmware("fw.bin", new ByteArrayInputStream(image), progress::add);
        updater.finish();

        assertEquals(Arrays.asList("0%", "33%", "67%"), progress);
        assertEquals(3, toy.firmware.size());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(Arrays.copyOfRange(image, i * 304, (i + 1) * 304), toy.firmware.get(i));
        }
    }

    @Test
    public void refusesAnImageThatIsNotWholeSegments() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-WS1", "ffffff000004", 0, 80);
        AccountManager link = ToyLink.connect(toy);
        try {
            updaterFor(link).sendFirmware("fw.bin", new ByteArrayInputStream(new byte[304 + 1]), null);
            fail();
        } catch (Exception expected) {
            assertTrue(toy.firmware.isEmpty());
        }
    }
}
