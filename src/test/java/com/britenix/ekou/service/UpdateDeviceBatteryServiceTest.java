/*
 * Runs UpdateDeviceBatteryService against a connected toy, stepping the service handler's looper
 * through the handshake and the device-info reply. The device info must then be in AppRuntimeData,
 * and destroying the service must close the GATT, clear the info and later drop the link. start
 * connects a toy under a newly created service and is shared by both tests. The second test adds a
 * logged-in session and a main screen to run the server-side device check, first with the genuine
 * toy, then with its info altered.
 */
package com.britenix.ekou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.Stands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.BleController;
import app.card.AppRuntimeData;
import toy.ToyLink;
import toy.ToyPeripheral;

/** The service that owns the device link: connect, handshake, the device info in AppRuntimeData and its device check, close. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDeviceBatteryServiceTest {

    @Test
    public void connectsHandshakesAndKeepsTheDeviceInfo() throws Exception {
        // Name, serial, model byte 2 and battery 77, which the asserts below read back from the
        // device info.
        ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX2", "ffffff0a0b0c", 2, 77);
        ServiceController<UpdateDeviceBatteryService> service = start(toy);

        DeviceInfoResult info = AppRuntimeData.getDeviceInfo();
        assertEquals("ffffff0a0b0c", info.getSn());
        assertEquals(77, info.getElectricityQuantity());
        assertEquals(2, info.getModelByte());
        assertEquals("01.02.00", info.getSoftwareVersion());

        // the app closes: the link ends, and the toy's disconnection is reported afterwards
        BleController link = BleController.getInstance();
        service.destroy();
        // Closing the GATT and clearing the info happen during destroy, so both are checked right
        // away, without waiting.
        assertTrue(shadowOf(ToyLink.gatt).isClosed());
        assertNull(AppRuntimeData.getDeviceInfo());
        Stands.until(() -> !link.isConnected());
    }

    /** Connects the toy under the service and runs it through the handshake to the device info. */
    static ServiceController<UpdateDeviceBatteryService> start(ToyPeripheral toy) throws InterruptedException {
        // connect runs the callback that creates the service, and the reference carries the
        // controller out of the lambda. Later lines rely on it being set by the time connect
        // returns.
        AtomicReference<ServiceController<UpdateDeviceBatteryService>> service = new AtomicReference<>();
        ToyLink.connect(toy, () -> service.set(Robolectric.buildService(UpdateDeviceBatteryService.class).create()));
        // 300 ms to the handshake (0xB101), 300 ms more to the device info (0xB102).
        shadowOf(service.get().get().handler.getLooper()).idleFor(Duration.ofMillis(300));
        // After the first 300 ms the handshake must already be done.
        assertFalse(AppRuntimeData.isHandshakePending());
        shadowOf(service.get().get().handler.getLooper()).idleFor(Duration.ofMillis(300));
        return service.get();
    }

    @Test
    public void theFirstDeviceInfoStartsTheDeviceCheckThatOnlyAGenuineToyPasses() throws Exception {
        // The device check goes to the server, so this test needs the servers and a logged-in
        // session.
        Stands stands = new Stands();
        try {
            stands.login("owner@example.com");
            ToyPeripheral toy = new ToyPeripheral("UEKOU-MAX2", "ffffff0a0b0c", 2, 77);
            start(toy);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The genuine toy must pass the first check, which the first device info started.
            Stands.until(() -> AppRuntimeData.deviceAuthenticated);

            // a fake signs the server's random with another serial than the one it reports
            toy.info[5] ^= 1;
            AppRuntimeData.setDeviceAuthenticated(false);
            main.fetchSafeRandom(); // the check a first device info starts
            Stands.until(() -> "device not authentic".equals(ShadowToast.getTextOfLatestToast()));
            // The failed check must leave the flag false.
            assertFalse(AppRuntimeData.deviceAuthenticated);
        } finally {
            // The servers are stopped even when an assert fails.
            stands.stop();
        }
    }
}
