/*
 * Process-wide singleton that forwards each ConfigProvider getter to a delegate set through
 * setDelegate. It also returns three fixed values, the server URL, product id and SDK version,
 * that bypass the delegate. getInstance creates the instance lazily, checking twice around a
 * class-level lock.
 */
package com.quadatra.voice.lib.config;

public class ConfigManager implements ConfigProvider {

    private static ConfigManager instance = null;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be set before any forwarded getter is called; until then each of them throws
     * NullPointerException.
     */
    private ConfigProvider delegate;

    @Override
    public String getAppKey() {
        return delegate.getAppKey();
    }

    public void setDelegate(ConfigProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getAppId() {
        return delegate.getAppId();
    }

    @Override
    public String getSecretKey() {
        return delegate.getSecretKey();
    }

    @Override
    public String getAccessToken() {
        return delegate.getAccessToken();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getHost() {
        return delegate.getHost();
    }

    @Override
    public int getPort() {
        return delegate.getPort();
    }

    public String getServerUrl() {
        return "http://vop.baidu.com/open/asr";
    }

    public String getProductId() {
        return "100006";
    }

    public String getSdkVersion() {
        return "250";
    }

}
