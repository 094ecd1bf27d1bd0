/*
 * Each case connects a fake peripheral through ToyLink and drives the CardManager singleton
 * against it. It then checks either the bytes the peripheral received or returned, or the result
 * code a failed exchange yields. Setting the peripheral's silent flag stops its replies, which
 * makes the timeout and link-loss paths run. Background threads stand in for time passing or for
 * the stack dropping the link while CardManager's call is blocked. Every case connects its own
 * peripheral before calling the singleton.
 */
package app.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.activity.Stands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.security.MessageDigest;
import java.time.Duration;

import app.ble.BleController;
import d.m.a.protocol.Protocol;
import d.m.a.protocol.ProtocolFactory;
import ble.util.ByteUtils;
import toy.ToyLink;
import toy.ToyPeripheral;

/** The command layer over the BLE link: device check, motion frames, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Test
    public void theDeviceSignsTheServersRandomForTheDeviceCheck() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX2", "ffffff0a0b0c", 2, 77);
        ToyLink.connect(toy);
        // The expected reply is SHA-256 over the same hex value the peripheral was built with,
        // followed by the random passed to readBytes, so only that exact input order matches.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(ByteUtils.fromHex("ffffff0a0b0c"));
        byte[] expected = digest.digest(ByteUtils.fromHex("00112233445566778899aabbccddeeff"));
        assertArrayEquals(expected, CardManager.getInstance().readBytes("00112233445566778899aabbccddeeff"));
    }

    @Test
    public void aMotionFrameReachesTheToyAsItsModelsProtocolBuildsIt() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-No.L", "706000010203", 3, 60);
        ToyLink.connect(toy);
        DeviceInfoResult info = CardManager.getInstance().getDeviceInfo();
        // The protocol is picked from the model byte the device reports about itself, so the frame
        // follows the connected model rather than a fixed one.
        Protocol protocol = ProtocolFactory.create(true, info.getModelByte(), info);
        byte[] frame = protocol.buildCommand(4);
        assertTrue(CardManager.getInstance().transmitOk(frame));
        assertEquals(1, toy.motions.size());
        // The single recorded motion is compared with a fixed byte string, so any change in how
        // this model's protocol encodes command 4 shows up here.
        assertEquals("01000500000000681100050000000068", ByteUtils.toHex(toy.motions.get(0)));
    }

    @Test
    public void aDeviceThatDoesNotAnswerTimesOut() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MINI", "ffffff000001", 0, 50);
        ToyLink.connect(toy);
        toy.silent = true;
        // DeviceNative reads the clock of the sandbox, which only moves when it is moved.
        Thread clock = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                // Every 5 ms of real time moves the sandbox clock 50 ms, so the wait inside
                // getDeviceInfo can reach its deadline even though that clock otherwise stands
                // still.
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.start();
        try {
            // A peripheral that never replies makes getDeviceInfo return -11 once the advanced
            // clock passes its deadline.
            assertEquals(-11, CardManager.getInstance().getDeviceInfo().getResultCode());
        } finally {
            // Interrupting in finally stops the clock thread even when the assertion fails, so it
            // does not keep moving time during later cases.
            clock.interrupt();
        }
    }

    @Test
    public void aDisconnectedDeviceGetsNoCommand() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MINI", "ffffff000002", 0, 50);
        BleController link = ToyLink.connect(toy);
        // The disconnection is reported through the shadow GATT for the link's address, in the
        // same way a real stack report arrives, rather than by calling into the controller.
        shadowOf(ToyLink.gatt).notifyDisconnection(ToyLink.ADDRESS);
        Stands.until(() -> !link.isConnected()); // the stack reports it a moment later

        DeviceInfoResult info = CardManager.getInstance().getDeviceInfo();
        assertFalse(info.isSuccess());
        // With the link already down, getDeviceInfo fails at once with -1.
        assertEquals(-1, info.getResultCode());
    }

    @Test
    public void aLinkLostWhileAReplyIsAwaitedEndsTheWait() throws Exception {
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MINI", "ffffff000005", 0, 50);
        ToyLink.connect(toy);
        toy.silent = true;
        // The sandbox clock is not advanced in this case, so the silent peripheral alone cannot
        // end the wait. Only the disconnection sent here after 300 ms of real time can release
        // getDeviceInfo.
        Thread drop = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(ToyLink.gatt).notifyDisconnection(ToyLink.ADDRESS);
        });
        drop.start();
        // -4 rather than the timeout's -11 shows that the wait ended because the link was lost.
        assertEquals(-4, CardManager.getInstance().getDeviceInfo().getResultCode());
        // Joining makes sure the dropping thread has finished before the next case connects its
        // own peripheral.
        drop.join();
    }
}
