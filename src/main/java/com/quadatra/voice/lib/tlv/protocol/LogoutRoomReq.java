/*
 * Room logout request tied to module 0 and message code 0x03; it names the app, room and user
 * under tags 0x01 to 0x03, and its counterpart LogoutRoomResp uses code 0x04.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x03)
public class LogoutRoomReq extends TlvSignal {
    @TlvSignalField(tag = 0X01)
    private String appId;
    @TlvSignalField(tag = 0X02)
    private String roomId;
    @TlvSignalField(tag = 0X03)
    private String userId;

    /**
     * Returns an empty string, so printing the request shows no app, room or user.
     */
    @Override
    public String toString() {
        return "";
    }

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
