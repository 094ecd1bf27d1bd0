/*
 * Converts between 16-bit block numbers and their high and low bytes.
 */
package ble.ota;

public class BlockCodec {

    /**
     * @param high 先放高位
     * @param low  再放低位置
     */
    public static long toBlockNumber(byte high, byte low) {
        // Masking stops a set top bit from sign-extending, so high 0x81 and low 0x02 give 0x8102.
        if ((high & 0x80) == 0)
            return ((long) high) << 8 | (low & 0xFF);

        return ((long) (high & 0x7F)) << 8 | (low & 0xFF) | 0x8000;

    }

    public static byte highByte(long blockNumber) {
        return (byte) (blockNumber >> 8);
    }

    public static byte lowByte(long blockNumber) {
        return (byte) (blockNumber & 255);
    }
}
