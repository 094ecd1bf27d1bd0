/*
 * Streams a firmware image to a device over BLE in 16-byte blocks, writing to characteristics ffc1
 * and ffc2 of service f000ffc0 and waiting for an acknowledgement after each write. sendFirmware
 * runs on the caller's thread: it loads the file header, enables notifications, buffers the image,
 * sends the first 16 bytes to ffc1, then loops sending indexed blocks to ffc2. EventBus handlers,
 * which only get events between prepare and finish, advance the block on write completion, move it
 * to blocks the device requests, and wake the sender. The block position is shared under lock and
 * the acknowledgement flag under stateLock.
 */
package ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

import app.ble.BleController;
import d.m.a.device.DeviceInterface;
import d.m.a.firmware.FirmwareImage;
import d.m.a.firmware.Reserved;
import d.m.a.firmware.Spare;
import ble.util.ByteUtils;
import ble.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtaDownloader implements FirmwareUpdater {

    private static final String TAG = "beken-downloader";
    private static final String SERVICE_NOTIFY_8 = "00002a37-0000-1000-8000-00805f9b34fb";
    /**
     * Image bytes per packet; a two-byte block index in front makes each packet 18 bytes.
     */
    private static final int PACKET_SIZE = 16;
    private static final int BUFFER_SIZE = 256 * 1024;

    /**
     * First 16 bytes of the file at the path given to sendFirmware, filled by loadHeader.
     */
    public byte[] header;
    public byte[] lastPacket;
    /**
     * The whole image must fit here; reads fill it, and bytes past 256 KiB are never sent.
     */
    public final byte[] buffer = new byte[BUFFER_SIZE];
    public BleController connection;
    public VersionInfo info = new VersionInfo();
    public Progress progress = new Progress();
    /**
     * Guards progress.offset and progress.written, which the sender reads and the event handlers
     * change.
     */
    public final Lock lock = new ReentrantLock();
    public ReentrantLock stateLock = new ReentrantLock();
    public Condition ackCondition = stateLock.newCondition();
    /**
     * Set by signalAck and cleared by waitForAck, so each acknowledgement releases at most one
     * wait.
     */
    private boolean ackReceived = false;

    public OtaDownloader(Context context, DeviceInterface device, BleController connection) {
        this.connection = connection;
    }

    /**
     * written is the index of the next block to send, offset is its byte position in buffer (kept
     * at written times PACKET_SIZE), and total is the block count.
     */
    public class Progress {

        public long offset = 0;
        public long written = 0;
        public long total = 0;

        public Progress() {
        }

        public void reset() {
            this.offset = 0;
            this.written = 0;
            // minorVersion is at most 0xFFFF, so the quotient fits a short: 0x0800 gives 512
            // blocks or 8192 bytes, so each minorVersion unit covers 4 bytes.
            this.total = (short) (int) (info.minorVersion / 4);
        }
    }

    /**
     * Filled from image bytes 4-5, 6-7 and 14-15, each read with its low byte first.
     */
    public class VersionInfo {
        public long majorVersion;
        public long minorVersion = -1;
        public long revision;

        public VersionInfo() {
        }
    }

    @Override
    public void sendFirmware(String fileName, InputStream fileStream, ProgressListener progressListener) throws Exception {
        // Reads and logs the header from the file path, separately from fileStream.
        loadHeader(fileName);
        setNotify("f000ffc0-0451-4000-b000-000000000000", "f000ffc1-0451-4000-b000-000000000000", true);
        // Android runs one GATT operation at a time, so the pause lets the first descriptor write
        // finish before the second starts.
        Thread.sleep(200);
        setNotify("f000ffc0-0451-4000-b000-000000000000", "f000ffc2-0451-4000-b000-000000000000", true);
        Thread.sleep(200);

        int count = 0;
        int read;
        while (count < buffer.length && (read = fileStream.read(buffer, count, buffer.length - count)) > 0) {
            count += read;
        }

        // File byte 4 is the low byte, so bytes 0x00 and 0x08 at offsets 4 and 5 give 0x0800.
        info.majorVersion = BlockCodec.toBlockNumber(buffer[5], buffer[4]);
        info.minorVersion = BlockCodec.toBlockNumber(buffer[7], buffer[6]);
        info.revision = BlockCodec.toBlockNumber(buffer[15], buffer[14]);
        byte[] firstData = new byte[16];
        System.arraycopy(buffer, 0, firstData, 0, 16);
        StringBuilder sb = new StringBuilder(16);
        String tmp;
        for (int n = 0; n < 16; n++) {
            tmp = String.format("%02x ", firstData[n]);
            sb.append(tmp);
        }
        Log.e(TAG, "first data for ffc1 " + sb.toString());
        sendFirstBlock(firstData);
        // Must follow sendFirstBlock: the write-completed event for the first block advances the
        // position before signalling. Zeroing it here makes the first ffc2 packet carry block 0.
        // It also needs minorVersion already set.
        progress.reset();
        // onBlockRequest can move written backwards, so the loop runs until completions carry it
        // to total; with total 0 nothing is sent and nothing divides by zero.
        while (progress.written < progress.total) {
            Thread.sleep(10);
            // Reading under the lock keeps the index and the copied bytes from the same block
            // while event threads change them.
            lock.lock();

            // Integer percentage: 128 of 512 blocks gives "25%".
            progressListener.onProgress(((progress.written * 100) / (progress.total)) + "%");
            Logger.logLong(TAG, "download " + progress.written + " / " + progress.total);

            lastPacket = new byte[18];
            // The index is little-endian, so block 300 (0x012C) goes out as 0x2C, 0x01.
            lastPacket[0] = BlockCodec.lowByte(progress.written);
            lastPacket[1] = BlockCodec.highByte(progress.written);
            System.arraycopy(buffer, (int) progress.offset, lastPacket, 2, PACKET_SIZE);
            lock.unlock();
            boolean ok = false;
            // The same packet is sent up to four times, each followed by a wait of up to 500 ms. A
            // write-failed event also acknowledges without advancing written, so the next pass
            // resends that block.
            for (int i = 4; i > 0; i--) {
                sendPacket(lastPacket);
                if (waitForAck()) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                Log.e(TAG, "响应超时");
                throw new Exception();
            }
        }
    }

    /**
     * Writes the 16 opening image bytes to ffc1 and requires one acknowledgement within 500 ms.
     */
    public final void sendFirstBlock(byte[] firstData) throws Exception {
        writeToCharacteristic(firstData, "f000ffc0-0451-4000-b000-000000000000", "f000ffc1-0451-4000-b000-000000000000");
        boolean ok = waitForAck();
        if (!ok) {
            Log.e(TAG, "响应超时");
            throw new Exception();
        }
    }

    public void sendPacket(byte[] packet) throws Exception {
        writeToCharacteristic(packet, "f000ffc0-0451-4000-b000-000000000000", "f000ffc2-0451-4000-b000-000000000000");
    }

    /**
     * 获取返回值信号，有信号说明可以继续往下走，
     */
    public final boolean waitForAck() {
        // A reply that arrives before the await is kept in ackReceived and consumed here.
        // Interruption counts as no reply.
        stateLock.lock();
        boolean b = false;
        try {
            // awaitNanos returns the time left, so spurious wakeups keep the total wait near 500
            // ms.
            long nanos = TimeUnit.MILLISECONDS.toNanos(500);
            while (!ackReceived && nanos > 0) {
                nanos = ackCondition.awaitNanos(nanos);
            }
            b = ackReceived;
            ackReceived = false;
        } catch (InterruptedException e) {
            b = false;
        } finally {
            stateLock.unlock();
        }
        return b;
    }

    /**
     * Writes without response to the characteristic found through the connection; a missing
     * characteristic or a write Android refuses to queue raises an exception.
     */
    public final void writeToCharacteristic(byte[] value, String serviceUuid, String characUuid) throws Exception {
        BluetoothGatt gatt = connection.getBluetoothGatt();
        BluetoothGattCharacteristic characteristic = connection.findCharacteristic(serviceUuid, characUuid);
        if (characteristic == null) {
            Log.e(TAG, "bluetooth gatt or characteristic released");
            throw new Exception();
        }
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        Log.e(TAG, "===>  " + ByteUtils.toHex(value));

        characteristic.setValue(value);
        boolean success = gatt.writeCharacteristic(characteristic);
        if (!success) {
            Log.e(TAG, "bluetooth characteristic write failed");
            throw new Exception();
        }
    }

    @Override
    public void prepare() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks the image type marker in header bytes 8..11:
     * four 0x42 bytes mean a partial OTA, four 0x53 bytes a full OTA.
     */
    public boolean isHeaderValid() {
        // header has 16 bytes once loadHeader has run; any other marker logs "Start OTA" and gives
        // false.
        byte[] sub = new byte[4];
        System.arraycopy(header, 8, sub, 0, 4);

        StringBuilder sb = new StringBuilder(5);
        String tmp = String.format("%02X ", sub[0]);
        sb.append(tmp);
        tmp = String.format("%02X ", sub[1]);
        sb.append(tmp);
        tmp = String.format("%02X ", sub[2]);
        sb.append(tmp);
        tmp = String.format("%02X", sub[3]);
        sb.append(tmp);
        Log.e(TAG, sb.toString());
        if (sub[0] == 0x42 && sub[1] == 0x42 && sub[2] == 0x42 && sub[3] == 0x42) {
            Logger.logLong(TAG, "Partial OTA");
            return true;
        } else if (sub[0] == 0x53 && sub[1] == 0x53 && sub[2] == 0x53 && sub[3] == 0x53) {
            Logger.logLong(TAG, "Full OTA");
            return true;
        }
        Logger.logLong(TAG, "Start OTA");
        return false;
    }

    /**
     * Gives true only when more than 16 bytes are available, so a 16-byte file is rejected, and
     * isHeaderValid accepts the marker. The version bytes are then logged high byte first.
     */
    public final boolean loadHeader(String binFilePath) {
        header = new byte[16];
        try {
            File file = new File(binFilePath);
            InputStream inputStream = new FileInputStream(file);
            if (inputStream.available() <= 16) {
                inputStream.close();
                return false;
            }
            inputStream.read(header, 0, 16);
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        if (isHeaderValid()) {
            StringBuilder sb = new StringBuilder(5);
            String tmp = String.format("%02X", header[5]);
            sb.append(tmp);
            tmp = String.format("%02X", header[4]);
            sb.append(tmp);
            Log.e(TAG, sb.toString());

            Logger.logLong(TAG, "版本号" + sb.toString());

            sb = new StringBuilder(5);
            tmp = String.format("%02X", header[15]);
            sb.append(tmp);
            tmp = String.format("%02X", header[14]);
            sb.append(tmp);
            Log.e(TAG, sb.toString());

            Logger.logLong(TAG, "固件版本号" + sb.toString());

            return true;
        }
        Logger.logLong(TAG, "不是合法的升级bin");
        return false;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onDeviceRead(FirmwareImage resMsg) {
        String name = resMsg.getName();
        if (SERVICE_NOTIFY_8.equals(name)) {
            return;
        }
        byte[] value = resMsg.getBytes();
        if (null == value || value.length <= 0) {
            return;
        }
        if (name.equals("f000ffc2-0451-4000-b000-000000000000")) {
            onBlockRequest(value);
        } else if (name.equals("f000ffc1-0451-4000-b000-000000000000")) {
            StringBuilder sb = new StringBuilder(value.length);
            sb.append(String.format("%02X", value[1]));
            sb.append(String.format("%02X", value[0]));
            String version = sb.toString();
            Log.e(TAG, "当前版本号：" + version);

            sb = new StringBuilder(value.length);
            Log.e(TAG, String.valueOf(value.length));

            if (value.length == 10) {
                sb.append(String.format("%02X", value[9]));
                sb.append(String.format("%02X", value[8]));
            } else {
                sb.append("FF");
                sb.append("FF");
            }
            String romversion = sb.toString();
            Log.e(TAG, "当前ROM版本号：" + romversion);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventWriteCompleted(Reserved resMsg) {
        advanceBlock();
        Logger.logLong(TAG, "写入成功");
        signalAck();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventWriteFailed(Spare resMsg) {
        Logger.logLong(TAG, "写入失败");
        signalAck();
    }

    /**
     * The flag is set before signalling, so a sender that is not yet waiting still finds it.
     */
    public final void signalAck() {
        stateLock.lock();
        ackReceived = true;
        ackCondition.signal();
        stateLock.unlock();
    }

    /**
     * 将状态加1
     */
    public void advanceBlock() {
        lock.lock();
        progress.written++;
        progress.offset += PACKET_SIZE;
        lock.unlock();
    }

    /**
     * The requested block has its high byte in value[1]; request 5 sets written to 5 and offset to
     * 80. A request equal to total only logs; one past total or past the buffer (block 16384 or
     * more) is ignored.
     */
    public void onBlockRequest(byte[] value) {
        if (value.length < 2) {
            Log.e(TAG, "block request too short: " + value.length);
            return;
        }
        long blockRequest = BlockCodec.toBlockNumber(value[1], value[0]);
        Log.e(TAG, "get back data blockReq: " + blockRequest + ", nBlocks:" + progress.total);
        if (progress.total == blockRequest) {
            Log.e(TAG, "nBlock " + progress.total + " iBlock " + progress.written + "ready to stop OTA");
        } else if (blockRequest < 0 || blockRequest > progress.total
                || blockRequest * PACKET_SIZE + PACKET_SIZE > buffer.length) {
            Log.e(TAG, "block request out of range: " + blockRequest);
        } else {
            lock.lock();
            progress.offset = blockRequest * PACKET_SIZE;
            progress.written = blockRequest;
            lock.unlock();
        }
    }

    /**
     * Enables notifications locally, then writes the standard Client Characteristic Configuration
     * descriptor 0x2902 so the device sends them; returns whether Android accepted that write.
     */
    public final boolean setNotify(String serviceUuid, String characteristicUuid, boolean enable) {
        BluetoothGatt bluetoothGatt = connection.getBluetoothGatt();
        BluetoothGattCharacteristic bluetoothGattCharacteristic = connection.findCharacteristic(serviceUuid, characteristicUuid);
        Log.e(TAG, bluetoothGattCharacteristic.getUuid().toString());
        bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, enable);
        BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean res = false;
        if (enable) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            res = bluetoothGatt.writeDescriptor(descriptor);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            res = bluetoothGatt.writeDescriptor(descriptor);
        }
        return res;
    }

}
