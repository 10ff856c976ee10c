/*
 * Flat notification record with room context (app, room and user ids), a message type number, a
 * body, two extension strings, a text, a voice URL and an average power value, all exposed through
 * getters and setters.
 */
package com.quadatra.udprealtime.u3d.api.mode;

public class UnityMessageNotity {
    private  String appId;
    private String roomId;
    private String userId;
    /**
     * A plain int with no constants in this class, so callers decide which values mean what.
     */
    private int msgType;
    private String msgBody;
    private String ext1;
    private String ext2;
    private String textMsg;
    private String voiceUrl;
    /**
     * Kept as a String rather than a number, so any parsing into a numeric power is left to
     * whoever reads it.
     */
    private String avgPower;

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(String avgPower) {
        this.avgPower = avgPower;
    }
}
