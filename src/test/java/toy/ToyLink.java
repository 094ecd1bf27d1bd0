/*
 * Brings a ToyPeripheral onto Robolectric's Bluetooth shadows and walks the app's BleController
 * through scan and connection. The shadow device gets the toy's name and a connection interceptor,
 * which wires the toy into the app's gatt once the app connects. The helper then hands every
 * registered scan callback one result for the device and reports the connection on the intercepted
 * gatt. That gatt stays in a static field for later use by tests.
 */
package toy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.BleController;

/** Test helper: puts a ToyPeripheral on the air and lets the app's BLE link find and connect it. */
public final class ToyLink {
    /**
     * The single fixed address, so getRemoteDevice hands back the same shadowed device on every
     * call.
     */
    public static final String ADDRESS = "C0:FF:EE:00:00:01";

    /**
     * The gatt from the most recent connect. It is null until a connection has been intercepted
     * and is overwritten by each later connect.
     */
    public static BluetoothGatt gatt;

    private ToyLink() {
    }

    /** Starts the link as the app does (start, scan, connect) and returns once it is ON. */
    public static BleController connect(ToyPeripheral toy) throws InterruptedException {
        // Default start: the singleton gets the application as its context, then starts.
        return connect(toy, () -> {
            BleController.getInstance().setContext(RuntimeEnvironment.getApplication());
            BleController.getInstance().start();
        });
    }

    /** The same, with the link started by the given code (e.g. the service that owns it). */
    public static BleController connect(ToyPeripheral toy, Runnable start) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Drops a controller left by an earlier test. Its scan timer is stopped and it leaves
        // EventBus, so it no longer scans or receives events. getInstance then builds a fresh
        // controller.
        if (BleController.instance != null) {
            BleController.instance.stopScanTimer();
            EventBus.getDefault().unregister(BleController.instance);
            BleController.instance = null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(toy.name);
        AtomicReference<BluetoothGatt> connected = new AtomicReference<>();
        // Runs when the app connects. attach returns the callback to install in place of the app's
        // own, and the toy's service, otaService and notify characteristic become discoverable.
        shadowDevice.setGattConnectionInterceptor(g -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(g);
            shadowGatt.setGattCallback(toy.attach(g, shadowGatt.getGattCallback()));
            shadowGatt.addDiscoverableService(toy.service);
            shadowGatt.addDiscoverableService(toy.otaService);
            shadowGatt.allowCharacteristicNotification(toy.notifyCharacteristic);
            connected.set(g);
        });

        start.run();
        BleController manager = BleController.getInstance();
        // Waits up to 200 polls of 10 ms for the app to register a scan callback. If none appears,
        // no result is delivered and connected stays empty.
        for (int i = 0; i < 200 && shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // a copy: the app may stop its scan (from its own thread) while the result is handed on
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            // A result for the toy's device with no scan record, RSSI -40 and timestamp 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
        }
        // connected is set only inside the interceptor, so this is null unless the app connected
        // while the scan result was handled.
        gatt = connected.get();
        shadowOf(gatt).notifyConnection(ADDRESS);
        return manager;
    }
}
