// Stand-in for the downloader's request details (com.download.library, not served), written from
// the project's calls: the URL and target file of one download, handed to the listener.
package com.download.library;

import java.io.File;

public class Extra {
    protected String url;
    protected File file;
    protected String targetCompareMD5;
}
