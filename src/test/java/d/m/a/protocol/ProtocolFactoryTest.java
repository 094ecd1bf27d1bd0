/*
 * Pins the exact frames each protocol version builds, as hex strings, so any change to a frame
 * layout fails a comparison. Versions 0 and 1 must agree byte for byte, and version 2 uses a
 * longer layout. Version 3 joins two frames together, and a device whose serial starts with 706000
 * changes what readBlock writes. Every protocol comes from ProtocolFactory.create with its first
 * argument fixed to true, so only the version and the device info vary.
 */
package d.m.a.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ble.util.ByteUtils;

/** The motion frames (payload of command 0xB103) that each protocol version builds. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolFactoryTest {

    /**
     * Null info is used for a device with no known serial. Only the last test passes an info
     * object.
     */
    private static Protocol create(int version, DeviceInfoResult info) {
        return ProtocolFactory.create(true, (byte) version, info);
    }

    @Test
    public void eachVersionReportsItsOwnType() {
        // BleMotionController rebuilds the protocol whenever the model byte differs from getType().
        for (int version = 0; version <= 3; version++) {
            assertEquals(version, create(version, null).getType());
        }
    }

    @Test
    public void basicAndExtendedBuildOneChannelFrames() {
        // Versions 0 and 1 share one loop because the test demands identical bytes from both.
        // Neither has a check or optional frame, so both of those builders return null.
        for (int version = 0; version <= 1; version++) {
            Protocol p = create(version, null);
            assertEquals("010005000000006c", ByteUtils.toHex(p.buildCommand(8)));
            assertEquals("0100050000000067", ByteUtils.toHex(p.buildHandshake()));
            assertEquals("0100050005000032", ByteUtils.toHex(p.readBlock(50)));
            assertEquals("0100050000000000", ByteUtils.toHex(p.buildPair()));
            assertNull(p.buildCheck());
            assertNull(p.buildOptional(1));
        }
    }

    @Test
    public void standardBuildsPrefixedTwoParameterFrames() {
        Protocol p = create(2, null);
        // Version 2 frames are thirteen bytes, against eight for versions 0 and 1.
        // buildWithOffset(5) still gives the eight-byte form, and buildTail is null.
        assertEquals("01000a000100647a000000006b", ByteUtils.toHex(p.buildCommand(7)));
        // Mode 8 is the check frame.
        assertEquals("01000a00010064780000000067", ByteUtils.toHex(p.buildCommand(8)));
        assertEquals("01000a00010063780000000068", ByteUtils.toHex(p.buildHandshake()));
        assertEquals("01000a00010000780000000000", ByteUtils.toHex(p.buildPair()));
        assertEquals("010005000000007d", ByteUtils.toHex(p.buildWithOffset(5)));
        assertNull(p.buildTail());
    }

    @Test
    public void combinedDrivesBothChannels() {
        Protocol p = create(3, null);
        // Each version 3 frame is two eight-byte frames back to back. The second half of buildPair
        // is exactly what buildTail returns on its own.
        assertEquals("01000500000000681100050000000068", ByteUtils.toHex(p.buildCommand(4)));
        assertEquals("01000500000000001100050000000000", ByteUtils.toHex(p.buildPair()));
        assertEquals("1100050000000000", ByteUtils.toHex(p.buildTail()));
        assertEquals("1100050000000069", ByteUtils.toHex(p.buildOptional(5)));
    }

    @Test
    public void levelsOfA706000DeviceAreLiftedAbove40() {
        // Only the serial is set on the info, and its leading digits 706000 are what selects the
        // lifted levels.
        DeviceInfoResult info = new DeviceInfoResult();
        info.setSn("706000a1b2c3");
        // The same readBlock(50) call without info gives a different last byte, so only that byte
        // changes. Level 0 still yields a zero last byte, so zero is never lifted. Each call
        // builds a new protocol from the same info.
        assertEquals("0100050005000046", ByteUtils.toHex(create(0, info).readBlock(50)));
        assertEquals("0100050005000000", ByteUtils.toHex(create(0, info).readBlock(0)));
    }
}
