/*
 * Plain mutable holder for session settings: app, room and user identifiers, an environment
 * number, an audio sample rate and an audio format byte, with getters and setters and no other
 * logic.
 */
package com.quadatra.udprealtime.u3d.api.mode;

public class Info {
    private String appId;
    private String roomId;
    private String userId;
    private int env;
    private int sampleRate; // 音频采样率
    /**
     * Starts at 0 until setAudioFormat is called; the other numeric fields keep the Java default
     * of 0 and the strings stay null until set.
     */
    private byte audioFormat = 0; // 音频编码格式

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

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public byte getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(byte audioFormat) {
        this.audioFormat = audioFormat;
    }
}
