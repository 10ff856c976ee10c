/*
 * Asks the context whether this process, identified by its own pid and uid, holds a permission;
 * isHadRecordPermision applies that check to the microphone permission.
 */
package com.lib.commonlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Runtime permission checks.
 */
public class PermssionUtils {

    public static boolean checkPermision(Context context, String permission) {
        // True only for PERMISSION_GRANTED; any other answer gives false.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHadRecordPermision(Context context) {
        return checkPermision(context, Manifest.permission.RECORD_AUDIO);
    }
}
