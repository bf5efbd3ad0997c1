/*
 * Thin wrappers over android.util.Log, one per level, each passing the tag and message on
 * unchanged; only the verbose one also takes a Throwable.
 */
package net.seldator.dpnassistant.util;

import android.util.Log;

public class LogUtil {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logVerboseThrowable(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }
}
