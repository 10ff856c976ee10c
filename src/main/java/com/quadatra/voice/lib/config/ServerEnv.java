/*
 * getHost and getPort look up the subclass's two keys in the application's manifest meta-data on
 * every call, using the context stored in CommonLib, so SdkCommon.init must run first. The app key
 * comes from AppInfoHolder.
 */
package com.quadatra.voice.lib.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quadatra.voice.lib.common.AppInfoHolder;
import com.lib.commonlib.CommonLib;

/**
 * Environment whose voice server host and port are manifest meta-data settings. The numeric app
 * id, the recognition keys and the device id have no setting here: 0 and null.
 */
abstract class ServerEnv implements ConfigProvider {

    private final String hostKey;
    private final String portKey;

    ServerEnv(String hostKey, String portKey) {
        this.hostKey = hostKey;
        this.portKey = portKey;
    }

    private static String metaData(String key) {
        Context context = CommonLib.getInstance().getContext();
        try {
            // String.valueOf turns a missing key into the text "null" and an integer entry into
            // its digits, so a port stored as 8080 reads as "8080".
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // A not-found error for the app's own package is rethrown as unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getHost() {
        return metaData(hostKey);
    }

    @Override
    public int getPort() {
        // A missing or non-numeric port makes parseInt throw NumberFormatException, for example on
        // the text "null".
        return Integer.parseInt(metaData(portKey));
    }

    @Override
    public String getAppKey() {
        return AppInfoHolder.getInstance().getAppKey();
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getSecretKey() {
        return null;
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }
}
