// Stand-in for the aggregation framework's logger.
package com.u8.sdk.log;

/**
 * Writes to the Android log.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
