/*
 * Collects device, app and screen facts as strings or ints. Each id getter reads one system
 * service and turns a null result or a runtime exception into "", such as the SecurityException
 * thrown when a permission is missing. The other methods read Build constants, the package manager
 * or display metrics, and need no permission.
 */
package com.lib.commonlib.utils.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device and app facts. Ids the app may not read (no permission, newer Android) are "".
 */
public class TelephonyUtil {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SecurityException is a RuntimeException, so a missing permission lands in the catch
            // below.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null manager or connection info throws NullPointerException, which the catch below
            // also turns into "".
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getOsType() {
        return "Android";
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName is returned as it stands, so it can be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The store (installer package) the app came from, "" when unknown.
     */
    public static String getChannelId(Context context) {
        // Null, for example after an install from outside a store, becomes "".
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public static String getCpuType() {
        // The first entry is the ABI the device prefers most.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 2340 screen in portrait gives "1080*2340"; the two values follow the
        // current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getTelephonyModel() {
        return Build.MODEL;
    }
}
