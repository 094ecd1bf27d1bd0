// Stand-in for the file downloader (com.download.library, not served), written from the project's
// calls: downloads a URL into a target file on a background thread, reports progress and the result
// on the main thread, and fails when the finished file's MD5 differs from the expected one.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImpl extends Extra {
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadImpl with(Context context) {
        return new DownloadImpl();
    }

    public DownloadImpl url(String url) {
        this.url = url;
        return this;
    }

    public DownloadImpl target(java.io.File file) {
        this.file = file;
        return this;
    }

    public DownloadImpl setTargetCompareMD5(String md5) {
        targetCompareMD5 = md5;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        // Each enqueue in this stub opens a fresh thread and always rewrites the target from its
        // first byte, with no retry, unlike the library's downloader, which can resume a partly
        // downloaded file.
        new Thread(() -> {
            Throwable error = null;
            try {
                download(listener);
                if (targetCompareMD5 != null && !targetCompareMD5.isEmpty()
                        && !targetCompareMD5.equalsIgnoreCase(Runtime.getInstance().md5(file))) {
                    throw new IOException("md5 mismatch: " + url);
                }
            } catch (Throwable e) {
                error = e;
            }
            final Throwable result = error;
            main.post(() -> listener.onResult(result, Uri.fromFile(file), url, this));
        }, "download").start();
    }

    private void download(final DownloadListenerAdapter listener) throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            final long length = connection.getContentLengthLong();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0, lastReport = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        final long d = done, used = now - start;
                        main.post(() -> listener.onProgress(url, d, length, used));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
