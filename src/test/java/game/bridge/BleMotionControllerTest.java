/*
 * Connects a simulated toy through ToyLink and publishes its device info with the app flags set as
 * after login. It then sends motions through the BleMotionController singleton and reads back the
 * frames the toy received. Sending is asynchronous, so the tests poll the toy's motion list
 * instead of checking right after each call.
 */
package game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.card.AppRuntimeData;
import app.card.CardManager;
import ble.util.ByteUtils;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Motions sent by BleMotionController reach the toy as the frames of its model's protocol. */
@RunWith(RobolectricTestRunner.class)
public class BleMotionControllerTest {

    /**
     * The model number picks the protocol version: model 3 must yield the version 3 two-frame
     * layout. The login and handshake flags put the app in the state where motions are expected to
     * go out.
     */
    private static ToyPeripheral connect(int model, int battery) throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-No.L", "706000010203", model, battery);
        ToyLink.connect(toy);
        DeviceInfoResult info = CardManager.getInstance().getDeviceInfo();
        AppRuntimeData.setDeviceInfo(info);
        AppRuntimeData.setLoggedIn(true);
        AppRuntimeData.setHandshakePending(false);
        return toy;
    }

    private static void awaitFrames(ToyPeripheral toy, int count) throws InterruptedException {
        // Waits up to 300 polls of 10 ms, about three seconds. On timeout it returns quietly, and
        // the assertions then report the missing frame.
        for (int i = 0; i < 300 && toy.motions.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aPresetReachesTheToyAsItsModelsFrame() throws Exception {
        ToyPeripheral toy = connect(3, 60);
        BleMotionController.getInstance().sendPresetIndex(4);
        awaitFrames(toy, 1);
        assertEquals("01000500000000681100050000000068", ByteUtils.toHex(toy.motions.get(0)));
    }

    @Test
    public void anEmptyBatteryStopsMotionsButNotTheStopFrame() throws Exception {
        // Battery 0 with model 0: both the preset and the repeat must be dropped. The single frame
        // that arrives equals what version 0's buildPair returns.
        ToyPeripheral toy = connect(0, 0);
        BleMotionController.getInstance().sendPresetIndex(4);
        BleMotionController.getInstance().sendRepeatMotion();
        awaitFrames(toy, 1);
        // The extra 100 ms gives any late frame time to arrive, so a count of one shows the
        // motions were dropped, not just slow.
        Thread.sleep(100);
        assertEquals(1, toy.motions.size());
        assertEquals("0100050000000000", ByteUtils.toHex(toy.motions.get(0)));
    }
}
