/*
 * Holds a firmware image's bytes and name exactly as passed in, in public mutable fields.
 */
package d.m.a.firmware;

public class FirmwareImage {
    public byte[] bytes;
    public String name;

    public FirmwareImage(byte[] bytes, String name) {
        this.bytes = bytes;
        this.name = name;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }
}
