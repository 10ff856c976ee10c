package com.lib.commonlib.utils;

import android.util.Log;

import com.lib.commonlib.log.LogStorage;

/**
 * Logs to android.util.Log under one tag, and to the running LogStorage if any.
 */
public class MLog {
    private static String logTag = "CommonLib";

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void d(String msg) {
        Log.d(logTag, msg);
        LogStorage.write("D", logTag, msg);
    }

    public static void i(String msg) {
        Log.i(logTag, msg);
        LogStorage.write("I", logTag, msg);
    }

    public static void e(String msg) {
        Log.e(logTag, msg);
        LogStorage.write("E", logTag, msg);
    }
}
