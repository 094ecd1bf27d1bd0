/*
 * Hex and byte-array helpers for BLE payloads and logging. toHex writes lowercase pairs. fromHex
 * reads either case and returns null on odd length or a non-hex character. concat and
 * withLengthPrefix build arrays by encoding to hex and decoding back.
 */
package ble.util;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ByteUtils {

    /**
     * Prefixes the length as two big-endian bytes while it stays below 65536, so 20 bytes of data
     * get 0x00, 0x14 in front.
     */
    public static byte[] withLengthPrefix(byte[] data) {
        return concat(fromHex(decimalToHex("" + data.length)), data);
    }



    /**
     * Joins the arrays in order by round-tripping through hex; null and empty arrays are skipped.
     */
    public static byte[] concat(byte[]... arrays) {
        StringBuilder builder = new StringBuilder();
        for (byte[] array : arrays) {
            if (null != array && array.length > 0) {
                builder.append(toHex(array));
            }
        }
        return fromHex(builder.toString());
    }

    public static String toHex(byte[] bytes) {
        return toHex(bytes, "");
    }

    /**
     * Returns null for null or empty input; {0x0A, 0xFF} with ":" gives "0a:ff".
     */
    public static String toHex(byte[] bytes, String separator) {
        if (null == bytes || 0 == bytes.length) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            builder.append(hex);
            if (i != bytes.length - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * System.arraycopy throws when from plus len runs past src.
     */
    public static byte[] copyRange(byte[] src, int from, int len) {
        byte[] bytes = new byte[len];
        System.arraycopy(src, from, bytes, 0, len);
        return bytes;
    }


    /**
     * Two random hex digits per byte, upper-cased at the end, so byteCount 3 gives six characters.
     */
    public static String randomHex(int byteCount, String exclude) {
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < byteCount; i++) {
                builder.append(randomHexPair(exclude));
            }
            return builder.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws again, by recursion, whenever the lowercase pair equals exclude.
     */
    public static String randomHexPair(String exclude) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            builder.append(Integer.toHexString(new Random().nextInt(16)));
        }
        return builder.toString().equals(exclude) ? randomHexPair(exclude) : builder.toString();
    }


    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }
        if (0 != hex.length() % 2) return null;

        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            char ch1 = hex.charAt(i * 2);
            char ch2 = hex.charAt(i * 2 + 1);

            byte byte1 = hexDigitValue(ch1);
            byte byte2 = hexDigitValue(ch2);

            if (byte1 < 0 || byte2 < 0) {
                return null;
            }
            // The first digit is the high nibble: "af" gives (10 << 4) + 15 = 175, stored as byte
            // 0xAF.
            bytes[i] = (byte) ((byte1 << 4) + byte2);
        }
        return bytes;
    }

    /**
     * Unboxes each element in iteration order, so a null element throws.
     */
    public static byte[] toByteArray(List<Byte> bytes) {
        if (null == bytes || bytes.size() < 0) {
            return null;
        }
        byte[] returnBytes = new byte[bytes.size()];
        int i = 0;
        Iterator<Byte> iterator = bytes.iterator();
        while (iterator.hasNext()) {
            returnBytes[i++] = iterator.next();
        }
        return returnBytes;
    }

    /**
     * Throws NumberFormatException on non-hex text; "ff" gives 255.
     */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * At least two lowercase digits: 5 gives "05", and 300 gives "12c".
     */
    public static String intToHex(int n) {
        return String.format("%02x", n);
    }

    /**
     * Left-pads to four digits: "255" becomes "ff" and then "00ff"; four or more digits pass
     * unchanged.
     */
    public static String decimalToHex(String decimals) {
        String hex = new BigInteger(decimals).toString(16);
        if (1 == hex.length()) {
            hex = "000" + hex;
        } else if (2 == hex.length()) {
            hex = "00" + hex;
        } else if (3 == hex.length()) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Big-endian from the first two bytes, so {0x01, 0x02} gives 258.
     */
    public static int readUInt16(byte[] bytes) {
        return (((bytes[0] & 0xFF) << 8)
                + (bytes[1] & 0xFF));
    }

    /**
     * -1 marks a non-hex character, which fromHex turns into a null result.
     */
    public static byte hexDigitValue(char ch) {
        if (ch >= '0' && ch <= '9') return (byte) (ch - '0');
        if (ch >= 'a' && ch <= 'f') return (byte) (ch - 'a' + 0x0A);
        if (ch >= 'A' && ch <= 'F') return (byte) (ch - 'A' + 0x0A);
        return -1;
    }
}
