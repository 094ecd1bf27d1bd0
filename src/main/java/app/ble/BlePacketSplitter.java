/*
 * Cuts a byte array into consecutive chunks of up to 20 bytes, returning null for null input and
 * an empty list for an empty array.
 */
package app.ble;

import java.util.LinkedList;
import java.util.List;

public class BlePacketSplitter {
    // Splits the buffer into packets of at most 20 bytes; the last one is trimmed.
    public static List<byte[]> split(byte[] buffer) {
        if (buffer == null) return null;

        int size = buffer.length;
        int sent = 0;
        int index = 0;
        int packetSize = 20;

        List<byte[]>result = new LinkedList<>();
        while (sent < size){
            byte[] temp = new byte[packetSize];
            for (int i = 0; i < packetSize; i++){
                if (index < size){
                    temp[i] = buffer[index];
                    index++;
                }

                sent++;
            }
            if (size == index) {
                // sent counts every slot, including unfilled ones, so sent minus index is the
                // padding; for 45 bytes the third pass gives 20 - (60 - 45) = 5.
                int len = packetSize - (sent -index);
                byte[] tmp = new byte[len];
                System.arraycopy(temp, 0, tmp, 0, len);
                result.add(tmp);
            } else {
                result.add(temp);
            }
        }

        return result;
    }
}
