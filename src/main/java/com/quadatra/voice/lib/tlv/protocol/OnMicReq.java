/*
 * Request tied to module 0 and message code 0x15; it identifies the app, room and user under tags
 * 0x01 to 0x03 and holds a one-byte mic type under tag 0x04. Its counterpart OnMicResp uses code
 * 0x16.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * @Description:请求上麦
 */
@TlvMsg(moduleId = 0, msgCode = 0x15)
public class OnMicReq extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private String appId;
    @TlvSignalField(tag = 0x02)
    private String roomId;
    @TlvSignalField(tag = 0x03)
    private String userId;
    /**
     * micType starts at 0x01, so a request built without calling setMicType still holds 0x01; only
     * setMicType(null) leaves it empty, because it is a boxed Byte.
     */
    @TlvSignalField(tag = 0x04)
    private Byte micType = 0x01;

    /**
     * Returns an empty string, hiding all four field values when printed.
     */
    @Override
    public String toString() {
        return "";
    }

    public String getAppId() {
        return appId;
    }

    public Byte getMicType() {
        return micType;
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

    public void setMicType(Byte micType) {
        this.micType = micType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
