// Stand-in for the downloader's helpers (com.download.library, not served), written from the
// project's calls: the MD5 of a file as lower-case hex.
package com.download.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Runtime {
    private static final Runtime INSTANCE = new Runtime();

    public static Runtime getInstance() {
        return INSTANCE;
    }

    /** "" when the file can't be read. */
    public String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
