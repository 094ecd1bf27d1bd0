// Stand-in for the downloader's listener (com.download.library, not served), written from the
// project's calls: told the progress of a download on the main thread, then its result (error null
// on success).
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
