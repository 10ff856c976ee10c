/*
 * Room login request tied to module 0 and message code 0x01; its counterpart LoginRoomResp uses
 * code 0x02. Ten String fields carry tags 0x01 through 0x0A in declaration order, with each tag
 * used once in the class. Every field starts null and changes only through its setter. The getters
 * and setters store and return values unchanged, with no checks for null or empty strings.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x01)
public class LoginRoomReq extends TlvSignal {
    /**
     * Tags run from 0x01 to 0x0A with no gaps, one per field; a new field needs a tag not already
     * used here, since two fields sharing a tag could not be told apart by tag alone.
     */
    @TlvSignalField(tag = 0x01)
    private String appId;
    @TlvSignalField(tag = 0x02)
    private String roomId;
    @TlvSignalField(tag = 0x03)
    private String userId;
    @TlvSignalField(tag = 0x04)
    private String osType;
    @TlvSignalField(tag = 0x05)
    private String osVersion;
    @TlvSignalField(tag = 0x06)
    private String appVesion;
    @TlvSignalField(tag = 0x07)
    private String createUuid;
    @TlvSignalField(tag = 0x08)
    private String createModel;
    @TlvSignalField(tag = 0x09)
    private String createImei;
    /**
     * 0x0A equals 10, the tenth tag and the highest in use in this class.
     */
    @TlvSignalField(tag = 0x0A)
    private String createMac;


    public String getAppId() {
        return appId;
    }

    public String getAppVesion() {
        return appVesion;
    }

    public String getCreateImei() {
        return createImei;
    }

    public String getCreateMac() {
        return createMac;
    }

    public String getCreateModel() {
        return createModel;
    }

    public String getCreateUuid() {
        return createUuid;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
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

    public void setAppVesion(String appVesion) {
        this.appVesion = appVesion;
    }

    public void setCreateImei(String createImei) {
        this.createImei = createImei;
    }

    public void setCreateMac(String createMac) {
        this.createMac = createMac;
    }

    public void setCreateModel(String createModel) {
        this.createModel = createModel;
    }

    public void setCreateUuid(String createUuid) {
        this.createUuid = createUuid;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns an empty string, so logging a login request shows none of its ten fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
