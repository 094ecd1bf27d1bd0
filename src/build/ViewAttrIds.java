/*
 * Rewrites the compiled layouts inside an apk after resource compilation. main reads the pinned
 * attribute ids from a public.xml file, then copies every zip entry into a temporary archive,
 * running remap on layout entries first. remap edits the binary XML bytes in place: it walks the
 * top-level chunks, translates pinned ids in each resource map, and passes every start element to
 * sortAttributes. sortAttributes reorders that element's fixed-size attribute records by the
 * translated ids. The temporary archive replaces the input only after every entry has been
 * written.
 */
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step, run after aapt: java ViewAttrIds.java res/values/public.xml resources.ap_
 *
 * The views read their attributes through the ids of app.card.ResourceIdArrays (type 0x7f04), which
 * aapt v1 gives no attribute. public.xml pins each at 0x7f01 with the same entry index; this moves
 * them to 0x7f04 in the resource map (chunk 0x0180) of every compiled layout, sorts each element's
 * attributes by id again as the attribute lookup expects, and writes each apk entry back with its
 * compression method.
 */
public class ViewAttrIds {
    public static void main(String[] args) throws Exception {
        Set<Integer> pinned = new HashSet<>();
        // Only attr entries whose type comes before the id in the same tag match, and the group
        // captures the low four hex digits, so id="0x7f01000a" adds 0x7f01000a to the set.
        Matcher m = Pattern.compile("type=\"attr\"[^>]*id=\"0x7f01([0-9a-fA-F]{4})\"").matcher(Files.readString(Path.of(args[0])));
        while (m.find()) pinned.add(0x7f010000 | Integer.parseInt(m.group(1), 16));
        Path apk = Path.of(args[1]), moved = Path.of(args[1] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(moved))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data = in.getInputStream(entry).readAllBytes();
                // The pattern also takes qualified folders such as res/layout-land. The wrapped
                // buffer shares the data array, so remap's edits are what gets written below.
                if (entry.getName().matches("res/layout[^/]*/.*\\.xml")) remap(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), pinned);
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry is
                // opened, computed here from the possibly edited bytes. Deflated entries are
                // compressed again, and the stream fills in those values itself.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        // Runs after try-with-resources has closed both archives, so the move sees a complete
        // file.
        Files.move(moved, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Rewrites one compiled XML file in place. */
    static void remap(ByteBuffer xml, Set<Integer> pinned) {
        int[] ids = new int[0];
        int mapAt = 0;
        // Each chunk starts with a 16-bit type, a 16-bit header size and a 32-bit total size. The
        // loop starts after the file header, whose size is read at offset 2, and advances by each
        // chunk's total size.
        for (int at = xml.getShort(2); at < xml.limit(); at += xml.getInt(at + 4)) {
            int type = xml.getShort(at);
            if (type == 0x0180) {
                mapAt = at + xml.getShort(at + 2);
                // One 32-bit id per entry after the chunk header, indexed like the string pool;
                // for example, an 8-byte header in a 40-byte chunk gives 8 ids.
                ids = new int[(xml.getInt(at + 4) - xml.getShort(at + 2)) / 4];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = xml.getInt(mapAt + 4 * i);
                    if (pinned.contains(ids[i])) {
                        // Adds 0x00030000, so 0x7f010005 becomes 0x7f040005, keeping the entry
                        // index.
                        ids[i] += 0x7f040000 - 0x7f010000;
                        xml.putInt(mapAt + 4 * i, ids[i]);
                    }
                }
            } else if (type == 0x0102) {
                // 0x0102 is a start element. It uses the ids read so far, so the resource map must
                // come before the elements; without one, ids stays empty and attributes sort by
                // name index alone.
                sortAttributes(xml, at + xml.getShort(at + 2), ids);
            }
        }
    }

    /** Orders an element's attributes by id (those without one last, as aapt leaves them), keeping its id/class/style indexes. */
    static void sortAttributes(ByteBuffer xml, int ext, int[] ids) {
        // Inside the attribute extension, offset 8 gives the attribute start relative to the
        // extension, 10 the record size and 12 the count.
        int start = ext + xml.getShort(ext + 8), size = xml.getShort(ext + 10), count = xml.getShort(ext + 12);
        byte[][] attrs = new byte[count][size];
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            xml.get(start + i * size, attrs[i]);
            order[i] = i;
        }
        // The comparator reads names from the buffer, which still holds the old order, because the
        // records were copied out above and are only written back after sorting.
        Arrays.sort(order, Comparator.comparingLong(i -> {
            int name = xml.getInt(start + i * size + 4);
            // A name index inside the map sorts by its unsigned id. Any other gets a key above
            // every 32-bit id, ordered by name index, so those attributes come last.
            return name < ids.length ? Integer.toUnsignedLong(ids[name]) : (1L << 32) + name;
        }));
        for (int i = 0; i < count; i++) xml.put(start + i * size, attrs[order[i]]);
        for (int index = ext + 14; index < ext + 20; index += 2) {
            int old = xml.getShort(index);
            // These indexes are 1-based and 0 means none. For example, old 3 points at record 2;
            // if order places record 2 first, the value becomes 1.
            if (old > 0) xml.putShort(index, (short) (Arrays.asList(order).indexOf(old - 1) + 1));
        }
    }
}
