/*
 * Thin wrappers around android.util.Log, one per level. Most are printed only when
 * BooleanDefaults.DEBUG is set. logLongError is not gated by that flag and splits long messages
 * into several log lines.
 */
package app.util;

import android.util.Log;

import app.card.BooleanDefaults;

/**
 * 日志工具
 */
public class LogUtil {

    /**
     * 调试打印
     */
    public static void logDebug(String TAG, String s) {
        if (BooleanDefaults.DEBUG) Log.d(TAG, s);
    }

    /**
     * 错误打印
     */
    public static void logError(String TAG, String s) {
        if (BooleanDefaults.DEBUG) Log.e(TAG, s);
    }

    /**
     * 长消息错误打印
     */
    public static void logLongError(String TAG, String msg) {
        // A null or empty tag or message is dropped silently.
        if (TAG == null || TAG.length() == 0
                || msg == null || msg.length() == 0)
            return;

        // Messages longer than 3072 characters are logged in 3072-character pieces, then whatever
        // remains.
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(TAG, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.replace(logContent, "");
                Log.e(TAG, logContent);
            }
            Log.e(TAG, msg);// 打印剩余日志
        }
    }

    /**
     * 提示打印
     */
    public static void logInfo(String TAG, String s) {
        if (BooleanDefaults.DEBUG) Log.i(TAG, s);
    }

    /**
     * 详细打印
     */
    public static void logVerbose(String TAG, String s) {
        if (BooleanDefaults.DEBUG) Log.v(TAG, s);
    }

    /**
     * 警告打印
     */
    public static void logWarn(String TAG, String s) {
        if (BooleanDefaults.DEBUG) Log.w(TAG, s);
    }
}
