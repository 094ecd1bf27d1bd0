/*
 * Keeps one shared Bluetooth LE link. A 30 second timer rescans while idle, the first advertised
 * supported name is connected, and the GATT callbacks run service discovery, an MTU request,
 * characteristic mapping, profile selection and notification setup before the link counts as on.
 * All progress goes through updateState, which stores an integer state code; on reaching on or off
 * it tells connectionCallback and either stops the timer or tears the link down. Writes go through
 * writeData to the chosen DeviceProfile, while notified and read values are posted as
 * FirmwareImage events that this same object subscribes to and queues for readReceivedBytes.
 * setContext must be called before a connection is attempted, because connectGatt receives that
 * context.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import d.m.a.firmware.FirmwareImage;
import d.m.a.firmware.Reserved;
import d.m.a.firmware.Spare;
import ble.profile.DeviceProfile;
import ble.profile.DeviceProfiles;
import ble.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//自动连接
public class BleController {

    /**
     * State codes kept in state. Only ON and OFF trigger side effects in updateState and reach the
     * connection callback.
     */
    private static final int BLE_STATUS_FREE = 0;
    private static final int BLE_STATUS_OFF = 6;
    private static final int BLE_STATUS_ON = 4;
    private static final int BLE_STATUS_SCANNING = 1;
    private static final int BLE_STATUS_SCAN_FAILED = 2;
    private static final int BLE_STATUS_CONNECTING = 3;
    private static final int BLE_STATUS_DISCONNECTING = 5;

    private static final String TAG = "BleController";
    /**
     * UUID of the standard Client Characteristic Configuration descriptor, which setNotification
     * writes to turn notifications on or off.
     */
    private static final String CCC_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which is why most methods
     * check this field before use.
     */
    public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public BluetoothLeScanner leScanner;
    /**
     * Assigned in connectDevice and set back to null in disconnectGatt; the GATT callbacks read
     * this field rather than their gatt parameter.
     */
    public BluetoothGatt gatt;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile BleController instance;
    public Context context;
    /**
     * Holds the scanned address between onScanResult and onMtuChanged, which clears it once a
     * profile is found.
     */
    public String deviceName;
    /**
     * Starts at 0, the FREE code. It changes only through updateState, while the timer thread
     * reads it through getState.
     */
    public int state = 0;
    /**
     * Cached per connection by writeData and reset to null by disconnectGatt.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Bytes from incoming FirmwareImage events, in arrival order; readReceivedBytes drains them.
     */
    public final ConcurrentLinkedQueue<Byte> receiveQueue = new ConcurrentLinkedQueue<>();
    /**
     * Maps service UUID to a map of characteristic UUID to characteristic, with keys in
     * UUID.toString lowercase form. It is filled after the MTU exchange and cleared on disconnect.
     */
    public final HashMap<String, Map<String, BluetoothGattCharacteristic>> GattCharacteristics = new HashMap<>();
    /**
     * Created by startPeriodicScan and cancelled and nulled by stopScanTimer.
     */
    public Timer scanTimer;
    public TimerTask scanTask;
    /**
     * Told only about ON and OFF transitions, always on the main thread.
     */
    public ConnectionCallback connectionCallback;
    /**
     * Chosen in onMtuChanged from the discovered service UUIDs and used for the write and notify
     * characteristics. disconnectGatt leaves it set.
     */
    public DeviceProfile device;

    public static boolean isNullOrEmpty(String value) {
        return value == null || "".equals(value);
    }

    public final ScanCallback scanCallback = new ScanCallback() {

        // Batched results are only logged; devices are picked up only through onScanResult.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Logger.logLong(TAG, "批次扫描结果-onBatchScanResults");
        }

        // SCAN_FAILED counts as idle for the periodic timer, so the next tick tries the scan
        // again.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            updateState(BLE_STATUS_SCAN_FAILED);
            Logger.logLong(TAG, "BLE_STATUS_SCAN_FAILED");
            Logger.logLong(TAG, "扫描失败：" + "onScanFailed-errorCode:" + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Unnamed devices are skipped. The first supported name wins: its address is kept and
            // the scan is stopped before connecting.
            String deviceName = result.getDevice().getName();
            if (!isNullOrEmpty(deviceName) && checkSupportedDevice(deviceName)) {
                Logger.logDebug(
                        TAG,
                        "callbackType = "
                                + callbackType
                                + "蓝牙设备:"
                                + deviceName
                                + "->"
                                + result.getDevice().getAddress());
                // deviceName holds the device address here, not the advertised name.
                setDeviceName(result.getDevice().getAddress());
                stopLeScan();
                connectDevice(getDeviceName());
            }
        }
    };

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Only newState drives the state change; status is logged but does not change which branch
        // runs.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.logLong(TAG, "gatt status: " + status + " newState: " + newState);

            if (newState == BluetoothProfile.STATE_CONNECTING) {
                updateState(BLE_STATUS_CONNECTING);
                Logger.logInfo(TAG, "BLE_STATUS_CONNECTING");
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services are discovered on connect, but state stays CONNECTING until
                // onMtuChanged finds a known profile.
                boolean ret = BleController.this.gatt.discoverServices();
                Logger.logInfo(
                        TAG,
                        "连接到GATT服务器"
                                + "\t"
                                + "启动搜索GATT服务器存在的服务:"
                                + (ret ? "启动成功" : "启动失败"));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reaching OFF closes and releases the gatt through updateState.
                updateState(BLE_STATUS_OFF);
                Logger.logInfo(TAG, "BLE_STATUS_DISCONNECTED");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                updateState(BLE_STATUS_DISCONNECTING);
                Logger.logInfo(TAG, "BLE_STATUS_DISCONNECTING");
            }
        }

        // The service map and profile lookup run here, not in onServicesDiscovered, so they follow
        // the MTU request made there.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Logger.logLong(TAG, "on Mtu change:" + mtu);

            String msg = "fail";
            if (BleController.this.gatt != null) {

                if (BleController.this.gatt != null) {
                    List<BluetoothGattService> services = BleController.this.gatt.getServices();

                    // Builds one characteristic map per service, keyed by UUID.toString. A service
                    // UUID seen twice keeps the later map.
                    for (int i = 0; i < services.size(); i++) {
                        HashMap<String, BluetoothGattCharacteristic> map = new HashMap<>();
                        BluetoothGattService service = services.get(i);
                        String serviceUuid = service.getUuid().toString();
                        List<BluetoothGattCharacteristic> characteristics =
                                service.getCharacteristics();

                        for (int x = 0; x < characteristics.size(); x++) {
                            map.put(characteristics.get(x).getUuid().toString(), characteristics.get(x));
                        }

                        getGattCharacteristics().put(serviceUuid, map);
                    }

                    // The first service UUID that maps to a profile wins; if several match,
                    // HashMap order decides.
                    for (String key : getGattCharacteristics().keySet()) {
                        // Every key that does not match sets device back to null, so device stays
                        // null unless some service UUID maps to a profile.
                        setDevice(DeviceProfiles.findProfile(key));
                        if (getDevice() != null) {
                            break;
                        }
                    }

                    // With no known profile, state stays CONNECTING and notifications are not
                    // enabled.
                    if (getDevice() == null) {
                        return;
                    }

                    // The stored address is cleared once the device is recognised.
                    setDeviceName(null);

                    updateState(BLE_STATUS_ON);
                    Logger.logDebug(TAG, "BLE_STATUS_CONNECTED");
                } else {
                    Logger.logLong(TAG, "onServicesDiscovered received: " + status);
                }

                // Enables notifications on the profile's notify characteristic so incoming data
                // arrives in onCharacteristicChanged.
                BluetoothGattCharacteristic characteristic =
                        findCharacteristic(getDevice().serviceUuid(), getDevice().notifyUuid());
                // findCharacteristic returns null if the profile's service or characteristic was
                // not mapped, and setNotification then returns false; that result is not checked
                // here.
                setNotification(true, characteristic);
                // msg reflects the MTU exchange status, not whether notifications were enabled.
                msg = status == BluetoothGatt.GATT_SUCCESS ? "success" : "fail";
            }
            Logger.logLong(TAG, "onMtuChanged:" + msg);
        }

        // status is not checked before the MTU request. Below Lollipop no request is made, so
        // onMtuChanged is not triggered from here.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MTU 132 is requested before characteristics are mapped; setup continues in
                // onMtuChanged.
                BleController.this.gatt.requestMtu(132);
            }
        }

        // Only successful reads are posted. They use the same FirmwareImage event as
        // notifications, so onDeviceRead queues read values and notified values alike.
        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                FirmwareImage bleNotifyEvent = new FirmwareImage(data, characteristic.getUuid().toString());
                EventBus.getDefault().post(bleNotifyEvent);
            }
        }

        // Every notification is posted whatever its contents; onDeviceRead drops events whose byte
        // array is null.
        @Override
        public void onCharacteristicChanged(
                BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            FirmwareImage bleNotifyEvent = new FirmwareImage(data, characteristic.getUuid().toString());
            EventBus.getDefault().post(bleNotifyEvent);
        }

        @Override
        public void onCharacteristicWrite(
                final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Results of writes without response go out as Reserved or Spare objects. Acknowledged
            // writes go to writeCallback on the main thread, with failure code 5.
            if (characteristic.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    && status == BluetoothGatt.GATT_SUCCESS) {
                EventBus.getDefault().post(new Reserved());
            } else if (characteristic.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    && status != BluetoothGatt.GATT_SUCCESS) {
                EventBus.getDefault().post(new Spare());
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                runOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                writeCallback.onSuccess();
                            }
                        });
            } else {
                runOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                writeCallback.onFailed(5);
                            }
                        });

                Logger.logLong(TAG, "Send data failed!");
            }
        }

        // Only logs the descriptor value as hex; nothing else reads it.
        @Override
        public void onDescriptorRead(
                BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = descriptor.getValue();
                if (data != null && data.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data) {
                        // Each byte becomes two hex digits plus a space; for example, bytes 0x01
                        // 0x00 give "01 00 ".
                        stringBuilder.append(String.format("%02X ", byteChar));
                    }
                    Log.e(TAG, "onDescriptorRead " + stringBuilder.toString() + " ");

                } else {
                    Log.e(TAG, "onDescriptorRead data length wrong");
                }
            } else {
                Log.e(TAG, "onDescriptorRead is not success");
            }
        }

        @Override
        public void onDescriptorWrite(
                BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = descriptor.getValue();
                if (data != null && data.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data) {
                        stringBuilder.append(String.format("%02X ", byteChar));
                    }
                }
            } else {
                Log.e(TAG, "onDescriptorWrite is not success");
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }
    };

    /**
     * Collects every write failure: codes 1, 2 and 3 from writeData on the caller's thread, and 5
     * from onCharacteristicWrite on the main thread. Success does nothing.
     */
    public final WriteCallback writeCallback =
            new WriteCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int failedReason) {
                    Logger.logLong("DeviceNativeCallback", "write data : onFailed");
                }
            };

    /**
     * Bound to the main looper, so runnables posted by runOnMainThread run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static BleController getInstance() {
        if (instance == null) {
            synchronized (BleController.class) {
                if (instance == null) {
                    instance = new BleController();
                }
            }
        }
        return instance;
    }

    /**
     * Registering with EventBus here is what routes the posted FirmwareImage, Reserved and Spare
     * events back to this object's subscriber methods.
     */
    public BleController() {
        // leScanner stays null when there is no adapter or Bluetooth is off; startLeScan fetches
        // it again.
        if (bluetoothAdapter != null) {
            this.leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        EventBus.getDefault().register(this);
    }

    public final boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs inline when already on the main thread and otherwise posts to it, so the callbacks
     * always run on the main thread.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Only ON and OFF reach the callback. Other states are dropped, and changes made while no
     * callback is set are lost.
     */
    public final void notifyStateChanged(final int state) {
        // The state is captured from the argument, so a later change to the field does not alter
        // what this runnable reports.
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (connectionCallback == null) {
                            Logger.logDebug(TAG, "蓝牙状态变为" + state + " 但是暂未设置回调！");
                            return;
                        }
                        if (state == BLE_STATUS_ON) {
                            connectionCallback.onConnected();
                        } else if (state == BLE_STATUS_OFF) {
                            connectionCallback.onDisconnected();
                        }
                    }
                });
    }

    /**
     * Entry point. It needs an adapter, and scanning starts here only when Bluetooth is already
     * on.
     */
    public void start() {
        if (bluetoothAdapter == null) {
            Logger.logLong(TAG, "bluetooth is not available");
            return;
        }

        // enable() only requests the switch. Scanning is not started in that case and needs a
        // later startPeriodicScan call.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            startPeriodicScan();
        }
    }

    /**
     * Returns up to count bytes in arrival order. It returns fewer if the queue is shorter and an
     * empty array for zero. A negative count fails the allocation, so the method returns null.
     */
    public synchronized byte[] readReceivedBytes(int count) {
        try {
            if (count > receiveQueue.size()) {
                count = receiveQueue.size();
            }

            byte[] data = new byte[count];
            for (int i = 0; i < count; i++) {
                // onDeviceRead and clearReceiveQueue hold the same lock as this method, so they
                // cannot change the queue between the size check and these polls.
                data[i] = receiveQueue.poll();
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public final synchronized void startLeScan() {

        // State is set to SCANNING before startScan, so a second call returns early instead of
        // starting a parallel scan.
        if (state == BLE_STATUS_SCANNING) return;
        updateState(BLE_STATUS_SCANNING);
        Logger.logDebug(TAG, "BLE_STATUS_SCANNING");

        // Balanced mode trades scan latency for power; on M and later every advertisement is
        // reported, and sticky matching keeps reporting seen devices.
        ScanSettings.Builder scanSettingsBuilder =
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }

        // Batched Scans（批量扫描）
        // 在批量扫描中，蓝牙控制器（芯片）维护一个扫描结果的缓冲区，并定期将其传递给应用程序。应用可以通过扫描设置中的对应参数，控制扫描结果的传递频率。
        if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
            // 表示结果立即传递，这等同于常规扫描。
            scanSettingsBuilder.setReportDelay(0);
        }

        ScanSettings scanSettings = scanSettingsBuilder.build();

        try {
            // The scanner is null while Bluetooth is off, so it is fetched again here. If it is
            // still null, state resets to FREE.
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            if (leScanner == null) {
                updateState(BLE_STATUS_FREE);
                Logger.logLong(TAG, "bluetoothLeScanner is null, ignore scan");
                return;
            }
            // No scan filters are set, so every advertisement goes through the name check in
            // onScanResult.
            leScanner.startScan(null, scanSettings, scanCallback);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopLeScan();
        }
    }

    /**
     * Does nothing without an adapter or while Bluetooth is off, so it must be called again once
     * Bluetooth is enabled.
     */
    public final void startPeriodicScan() {
        if (bluetoothAdapter == null) {
            Logger.logLong(TAG, "蓝牙功能未启用！！！");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Logger.logLong(TAG, "蓝牙开关未打开！！！");
            return;
        }
        // Cancels any earlier timer so only one periodic scan runs.
        stopScanTimer();
        scanTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Rescans only from idle states; SCANNING, CONNECTING and DISCONNECTING
                        // skip this tick.
                        if (getState() != BLE_STATUS_OFF
                                && getState() != BLE_STATUS_ON
                                && getState() != BLE_STATUS_FREE
                                && getState() != BLE_STATUS_SCAN_FAILED) {
                            Logger.logLong(TAG, "ignore scan,  current status:" + getState());
                            return;
                        }

                        // The running scan is stopped before a new one starts, so only one
                        // scanCallback registration is active.
                        stopLeScan();
                        restartScan();
                    }
                };
        // Daemon timer that runs first immediately and then every 30000 ms, on the timer thread.
        scanTimer = new Timer(true);
        scanTimer.schedule(scanTask, 0, 30000L);
    }

    /**
     * Java locks are reentrant, so closeBle's nested calls run inside this lock. For example, on
     * OFF with no scanner, stopLeScan sets FREE, and state ends FREE right after OFF.
     */
    public final synchronized void updateState(int newState) {
        Logger.logInfo(TAG, "prev state:" + state + " new state:" + newState);
        // Repeated states are ignored, so side effects fire once per transition. OFF closes the
        // connection; ON stops periodic scanning.
        if (state != newState) {
            state = newState;

            if (state == BLE_STATUS_OFF) {
                Logger.logLong(TAG, "notify disconnected");
                notifyStateChanged(BLE_STATUS_OFF);
                closeBle();
            } else if (state == BLE_STATUS_ON) {
                Logger.logLong(TAG, "notify connected");
                notifyStateChanged(BLE_STATUS_ON);
                stopScanTimer();
            }
        }
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Must be set before connectDevice, which hands this context to connectGatt.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Without an adapter this does nothing and leaves state unchanged.
     */
    public synchronized void stopLeScan() {
        if (bluetoothAdapter != null) {
            if (leScanner == null) {
                updateState(BLE_STATUS_FREE);
                Logger.logLong(TAG, "bluetoothLeScanner is null, ignore stop scan");
                return;
            }

            try {
                // A successful stop leaves state unchanged; only a failed stop resets it to FREE.
                leScanner.stopScan(scanCallback);
            } catch (Exception e) {
                e.printStackTrace();
                updateState(BLE_STATUS_FREE);
            }
        }
    }

    private String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the value just stored.
     */
    private String setDeviceName(String address) {
        deviceName = address;
        return deviceName;
    }

    public final boolean checkSupportedDevice(String deviceName) {
        if (isNullOrEmpty(deviceName)) {
            return false;
        }

        // The fixed list of accepted names, rebuilt on every call.
        List<String> list =
                Arrays.asList(
                        "BELDATRO-AP",
                        "UEKOU-MAX1",
                        "METOME-MAX1",
                        "UEKOU-MAX2",
                        "UEKOU-Whale2Plus",
                        "UEKOU-MINI",
                        "UEKOU-WS1",
                        "UEKOU-No.L",
                        "UEKOU-No.E",
                        "UEKOU-To.HL");

        // Case-sensitive. A name matches if it is one of the listed names or starts with the
        // prefix tested last.
        return list.contains(deviceName) || deviceName.startsWith("UEKOU-");
    }

    /**
     * Returns 0 when the profile took the buffer and -1 on every failure; each failure before the
     * profile call is also reported to writeCallback.
     */
    public int writeData(byte[] buffer){
        int ret = 0;
        // Failure codes passed to writeCallback are 1 for Bluetooth off, 2 for not connected and 3
        // for no write characteristic. They are reported at once on the caller's thread.
        if (!isBluetoothEnabled()) {
            writeCallback.onFailed(1);

            Log.e(TAG, "写失败，蓝牙未打开");
            return -1;
        }

        if (getState() != BLE_STATUS_ON) {
            writeCallback.onFailed(2);
            Logger.logLong(TAG, "写失败，设备未连接");
            return -1;
        }

        // The write characteristic is looked up once per connection and cached; disconnectGatt
        // clears it.
        if (writeCharacteristic == null) {
            if (device != null) {
                writeCharacteristic =
                        findCharacteristic(device.serviceUuid(), device.writeUuid());
            }
        }

        if (writeCharacteristic == null) {
            writeCallback.onFailed(3);
            Logger.logLong(TAG, "写失败, characteristic为null");
            return -1;
        }

        // Returns 0 when the profile accepts the write and -1 otherwise. Delivery is reported
        // later in onCharacteristicWrite.
        boolean ready = device.writeData(gatt, writeCharacteristic, buffer);
        if (!ready) {
            Logger.logLong(TAG, "发送数据震动失败");
            ret = -1;
        }

        return ret;
    }

    /**
     * The task is cancelled first, then purge drops cancelled tasks from the queue before the
     * timer itself is cancelled.
     */
    public final void stopScanTimer() {
        // Can be called repeatedly, since both fields are nulled after cancelling.
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
        if (scanTimer != null) {
            scanTimer.purge();
            scanTimer.cancel();
            scanTimer = null;
        }
    }


    /**
     * Read without the lock by the timer thread and by writeData.
     */
    int getState() {
        return state;
    }

    /**
     * Called from the timer tick after stopLeScan; it starts a fresh scan through startLeScan's
     * SCANNING guard.
     */
    void restartScan() {
        startLeScan();
    }

    //**********************************************
    //* EventBus module
    //**********************************************
    @Subscribe(threadMode = ThreadMode.POSTING)
    public synchronized void onDeviceRead(FirmwareImage result) {
        // Events without bytes are ignored. Otherwise the bytes are appended in order for
        // readReceivedBytes.
        if (result == null || result.getBytes() == null) return;

        // Bytes are queued one by one in array order, so readReceivedBytes returns them in the
        // same order across events. POSTING mode runs this on the posting GATT callback thread.
        for (byte b : result.getBytes())
            receiveQueue.add(b);

        // Runs after each event's bytes are queued, while this method still holds the lock.
        onDataAvailable();
    }

    /**
     * Receives the Reserved events posted for successful unacknowledged writes; ASYNC mode runs it
     * on a background thread, and it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventWriteCompleted(Reserved result) {
    }

    /**
     * Receives the Spare events posted for failed unacknowledged writes; it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventWriteFailed(Spare result) {
    }

    public final void onDataAvailable(){

    }

    /**
     * Holds the same lock as readReceivedBytes, so a clear cannot happen while that method is
     * reading from the queue.
     */
    public synchronized void clearReceiveQueue() {
        receiveQueue.clear();
    }

    /**
     * DeviceImpl reports each command it has sent here; the link needs nothing more from it.
     */
    public void onCommandSent() {
    }

    public void closeBle() {
        Logger.logLong(TAG, "will close ble");
        // The scan and the timer are stopped before the connection is dropped, so no periodic
        // rescan starts from the OFF state during teardown.
        stopLeScan();
        stopScanTimer();
        disconnectGatt();
    }

    public synchronized void connectDevice(String address) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // BluetoothAdapter.getRemoteDevice throws for a malformed address rather than returning
        // null, so this branch does not handle bad addresses.
        if (device == null) {
            Logger.logLong(TAG, "Device not found.  Unable to connect.");
            return;
        }

        // A connect already in progress is not repeated.
        if (state == BLE_STATUS_CONNECTING) {
            return;
        }

        // State goes to CONNECTING before connectGatt, so the periodic timer skips its ticks and a
        // repeated call returns at the check above.
        updateState(BLE_STATUS_CONNECTING);
        Logger.logDebug(TAG, "BLE_STATUS_CONNECTING");

        // On M and later the LE transport is forced. autoConnect is false, so a failed attempt
        // ends instead of waiting for the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * Synchronized with connectDevice, so gatt cannot be replaced in the middle of this teardown.
     */
    public final synchronized void disconnectGatt() {
        if (bluetoothAdapter == null) {
            Logger.logLong(TAG, "disconnection error maybe no init");
            return;
        }

        // Cleared even without a gatt, so the next connection looks the characteristic up again.
        writeCharacteristic = null;

        if (gatt != null) {
            // Stale characteristics from this connection are dropped. Then disconnect and close
            // release the client, and gatt is nulled so later calls see no connection.
            GattCharacteristics.clear();

            // disconnect asks the remote side to drop the link and close frees the local client;
            // after close this object gets no further callbacks from it.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public final boolean setNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        // Both the local notification flag and the remote CCC descriptor must be set for
        // notifications to arrive. Returns false if either step fails or the descriptor is
        // missing.
        if (gatt == null || characteristic == null) return false;

        boolean result = this.gatt.setCharacteristicNotification(characteristic, enable);
        if (!result) {
            return false;
        }

        UUID uuid = UUID.fromString(CCC_UUID);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor == null) {
            return false;
        }

        if (enable)
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        // writeDescriptor only reports whether the request was started; the outcome arrives in
        // onDescriptorWrite.
        return this.gatt.writeDescriptor(descriptor);
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    /**
     * Looks up only the map filled in onMtuChanged, so it returns null before that step and after
     * disconnectGatt has cleared the map.
     */
    public BluetoothGattCharacteristic findCharacteristic(
            String serviceUuid, String characteristicUuid) {
        // Throws rather than returning null when Bluetooth is off.
        if (!isBluetoothEnabled()) {
            throw new IllegalArgumentException(
                    " Bluetooth is no enable please call BluetoothAdapter.enable()");
        }

        if (gatt == null) {
            Logger.logLong(TAG, "mBluetoothGatt is null");
            return null;
        }

        // The service UUID must also be in UUID.toString lowercase form, for example as given by
        // the profile.
        Map<String, BluetoothGattCharacteristic> map = GattCharacteristics.get(serviceUuid);
        if (map == null) {
            Logger.logLong(TAG, "Not found the serviceUUID!");
            return null;
        }

        BluetoothGattCharacteristic mGattCharacteristic = null;
        for (Map.Entry<String, BluetoothGattCharacteristic> entry : map.entrySet()) {
            // Exact string match, so UUIDs must be in UUID.toString lowercase form.
            if (characteristicUuid.equals(entry.getKey())) {
                mGattCharacteristic = entry.getValue();
                break;
            }
        }

        return mGattCharacteristic;
    }

    /**
     * True only between the ON transition and the next state change.
     */
    public boolean isConnected() {
        return getState() == BLE_STATUS_ON;
    }

    private DeviceProfile getDevice() {
        return device;
    }

    /**
     * Also returns the last matched profile after a disconnect, until the next onMtuChanged
     * replaces it.
     */
    public DeviceProfile getCurrentDevice() {
        return getDevice();
    }

    private void setDevice(DeviceProfile device) {
        this.device = device;
    }

    /**
     * Returns the live map, not a copy, so onMtuChanged's puts go straight into the shared field.
     */
    private HashMap<String, Map<String, BluetoothGattCharacteristic>> getGattCharacteristics() {
        return GattCharacteristics;
    }
}
