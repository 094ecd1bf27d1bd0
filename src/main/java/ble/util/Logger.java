/*
 * Debug and info output is dropped. logLong writes at error level and cuts content longer than
 * 3072 characters into several entries, because logcat shortens very long lines. A null or empty
 * tag or content logs nothing.
 */
package ble.util;

import android.util.Log;

public class Logger {

    public static void logDebug(String tag,String content) {
    }

    public static void logInfo(String tag,String content) {
    }

    public static void logLong(String tag,String content) {
        if (tag == null || tag.length() == 0 || content == null || content.length() == 0)
            return;
        int segmentSize = 3 * 1024;
        long length = content.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(tag, content);
        }else {
            while (content.length() > segmentSize) {// 循环分段打印日志
                String logContent = content.substring(0, segmentSize);
                content = content.replace(logContent, "");
                Log.e(tag, logContent);
            }
            Log.e(tag, content);// 打印剩余日志
        }
    }
}
