/*
 * Runs firmware installs through InstallTask against a simulated toy peripheral, whose firmware
 * list records each write it receives. install() connects the toy, writes the image to the cache
 * directory and runs the task on the calling thread, then hands back the status its listener
 * reported. The tests compare the recorded writes with slices of the image. One case checks the
 * ack handshake of OtaDownloader on its own. The last case runs the whole path from the main
 * screen's update offer, serving the image from a local HTTP server.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.Stands;
import com.britenix.ekou.ui.UpdateDeviceVersionDialog;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.BleController;
import app.card.AppRuntimeData;
import app.card.CardManager;
import app.card.ResponseStatus;
import ble.ota.OtaDownloader;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Device firmware update as the confirmed dialog runs it: through the connected profile's updater, and from the main screen's offer. */
@RunWith(RobolectricTestRunner.class)
public class InstallTaskTest {

    /**
     * run() executes on the calling thread, so the result::set callback has fired by the time it
     * returns and result.get() can be read at once; a null return means the listener was never
     * called. Every install, whether it succeeds or is refused, must leave AppRuntimeData not
     * ready.
     */
    private static ResponseStatus install(ToyPeripheral toy, byte[] image) throws Exception {
        BleController link = ToyLink.connect(toy);
        // Each call writes to the same cache file and overwrites it, so the task reads only the
        // current test's bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "firmware.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        // The activity is created but never taken through setup(); it is only passed to the
        // listener.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<ResponseStatus> result = new AtomicReference<>();
        new InstallTask(new ConfirmInstallListener(null, activity, CardManager.getInstance(), link, file, result::set)).run();
        assertFalse(AppRuntimeData.isReady());
        return result.get();
    }

    /**
     * Each 16-byte run gets its own value: bytes 0..15 are 1 and bytes 16..31 are 2, so a block
     * sent in the wrong place or sent twice shows up as a mismatch. In a 912-byte image the last
     * byte is 911 / 16 + 1 = 57.
     */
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
        // 3 × 304 = 912 bytes, so the toy must record exactly three writes, with write i holding
        // bytes i·304 up to (i+1)·304.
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
        // 305 bytes is one 304-byte segment plus one byte left over; the task must report failure
        // without writing anything, so the recorded firmware stays empty.
        assertFalse(install(toy, image(304 + 1)).isSuccess());
        assertTrue(toy.firmware.isEmpty());
    }

    @Test
    public void sendsABekenFirmwareAsHeaderThenNumberedBlocks() throws Exception {
        // The trailing true is the only difference from how the other toys are built, and the
        // writes expected below differ accordingly.
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX1", "ffffff000006", 0, 80, true);
        // 64 bytes: the header gives the length in 4-byte words (16) and the partial-OTA marker.
        byte[] image = image(64);
        // Bytes 6 and 7 form a little-endian 16, and 16 words × 4 = 64 bytes, the whole image.
        image[6] = 16;
        image[7] = 0;
        Arrays.fill(image, 8, 12, (byte) 'B');
        assertTrue(install(toy, image).isSuccess());

        // One header write plus 64 / 16 = 4 blocks gives 5 writes; the header write is the first
        // 16 bytes, and block 0 sends those same bytes again behind its index.
        assertEquals(5, toy.firmware.size());
        assertArrayEquals(Arrays.copyOf(image, 16), toy.firmware.get(0));
        for (int block = 0; block < 4; block++) {
            byte[] packet = toy.firmware.get(block + 1);
            // The block index comes first, little-endian, and the 16 bytes of the block's slice
            // follow; for example, block 2 must start 02 00 and then carry image bytes 32..47.
            assertEquals(block, packet[0] | packet[1] << 8);
            assertArrayEquals(Arrays.copyOfRange(image, block * 16, block * 16 + 16), Arrays.copyOfRange(packet, 2, 18));
        }
    }

    @Test
    public void aBekenBlockAcknowledgedBeforeTheSenderWaitsIsNotSentAgain() {
        // No link or listener is passed, because only the ack handshake is exercised.
        OtaDownloader downloader = new OtaDownloader(null, null, null);
        downloader.signalAck(); // the toy's write-completed came first
        // An ack signalled before anyone waits is kept, and waitForAck still reports it as
        // received.
        assertTrue(downloader.waitForAck());
    }

    @Test
    public void theMainScreensDeviceCheckOffersTheFirmwareAndTheToyGetsIt() throws Exception {
        Stands stands = new Stands();
        byte[] image = image(2 * 304);
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the firmware path; the handler answers every path with the image.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // where the firmware is downloaded from
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        files.start();
        try {
            stands.login("tom@example.com");
            ToyPeripheral toy = Stands.toy("705000010203", 2);
            JsonObject firmware = new JsonObject();
            firmware.addProperty("type", 0);
            // The entry's model is taken from the connected device, so it names the same model
            // that device reports.
            firmware.addProperty("model", BleController.getInstance().getCurrentDevice().vendorName());
            firmware.addProperty("version", "V01.03.00");
            firmware.addProperty("path", "http://127.0.0.1:" + files.getAddress().getPort() + "/toy.bin");
            stands.rest.firmware.add(firmware);
            AppRuntimeData.setEnabled(false); // the app is in the foreground: its dialogs show
            DeviceInfoResult info = AppRuntimeData.getDeviceInfo();
            info.setFirstTime(true); // as UpdateDeviceBatteryService posts the first read after connecting
            EventBus.getDefault().postSticky(info);

            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits until the update offer is showing, then takes that dialog and presses its
            // confirm button.
            Stands.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDeviceVersionDialog && d.isShowing()));
            Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDeviceVersionDialog).findFirst().get();
            Stands.shown(offer.getWindow().getDecorView(), R.id.tvConfirm).performClick();
            // Two writes are expected because the served image is 2 × 304 bytes; the wait also
            // requires AppRuntimeData to leave the ready state, which install() asserts for the
            // direct path.
            Stands.until(() -> toy.firmware.size() == 2 && !AppRuntimeData.isReady());
            assertArrayEquals(Arrays.copyOf(image, 304), toy.firmware.get(0));
            assertArrayEquals(Arrays.copyOfRange(image, 304, 608), toy.firmware.get(1));
        } finally {
            // stop(0) closes the file server without a grace period, and stands.stop() runs even
            // when an assertion failed.
            files.stop(0);
            stands.stop();
        }
    }
}
