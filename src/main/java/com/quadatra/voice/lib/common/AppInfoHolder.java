/*
 * Process-wide singleton that keeps four session strings, set by the SDK and read from any thread;
 * SdkCommon.init sets the app key.
 */
package com.quadatra.voice.lib.common;

/**
 * Holds the app key and the app, room and user ids of the current session.
 */
public class AppInfoHolder {

    private static final AppInfoHolder instance = new AppInfoHolder();

    /**
     * Each field is volatile on its own, so a reader sees the latest value of each field but not a
     * consistent set: a new roomId may pair with an old userId.
     */
    private volatile String appKey;
    private volatile String appId;
    private volatile String roomId;
    private volatile String userId;

    private AppInfoHolder() {
    }

    public static AppInfoHolder getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
