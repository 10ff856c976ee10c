/*
 * Holds the fields of the leave notify, each bound to the wire by its @TlvSignalField tag; getters
 * give the departing member's app, room and user ids plus a type byte. All four fields are boxed
 * and start null, so readers must allow for a missing value.
 */
package com.quadatra.voice.lib.tlv.protocol.notify;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Notify code 0x09. A member left the room; sent to the other members.
 * Ids use the tags 0x01-0x03 of the requests.
 */
@TlvMsg(moduleId = 0, msgCode = 0x09)
public class LogoutRoomNotify extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private String appId;
    @TlvSignalField(tag = 0x02)
    private String roomId;
    @TlvSignalField(tag = 0x03)
    private String userId;
    /**
     * Tag 0x04 follows the shared id tags; nothing in this class interprets its values.
     */
    @TlvSignalField(tag = 0x04)
    private Byte type;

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

    public Byte getType() {
        return type;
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

    public void setType(Byte type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
