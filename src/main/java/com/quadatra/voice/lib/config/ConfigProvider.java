/*
 * Settings for one server environment, implemented by ServerEnv from manifest meta-data.
 */
package com.quadatra.voice.lib.config;

/**
 * Settings of one server environment.
 */
public interface ConfigProvider {

    String getAppKey();

    int getAppId();

    String getSecretKey();

    String getAccessToken();

    String getDeviceId();

    String getHost();

    int getPort();
}
