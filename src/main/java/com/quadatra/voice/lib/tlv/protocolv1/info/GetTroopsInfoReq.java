/*
 * Outgoing request bound to module 0xB300, code 0x01, with nine String fields at tags 0x01 through
 * 0x09. It is fill-only: there are setters but no getters, and each field stays null until set.
 * The tag on each field, not its position in the class, decides where it goes on the wire.
 */
package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Asks for one troop, whose id travels in seq.
 */
@TlvMsg(moduleId = 0xB300, msgCode = 0x01)
public class GetTroopsInfoReq extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private String appId;
    /**
     * A String at tag 0x02, so a numeric troop id has to be turned into text before setSeq.
     */
    @TlvSignalField(tag = 0x02)
    private String seq;
    @TlvSignalField(tag = 0x03)
    private String sdkAppId;
    @TlvSignalField(tag = 0x04)
    private String sdkAppVersion;
    /**
     * Tags 0x05 to 0x09 carry the device identifiers and OS details, after the app and SDK fields.
     */
    @TlvSignalField(tag = 0x05)
    private String imei;
    @TlvSignalField(tag = 0x06)
    private String imsi;
    @TlvSignalField(tag = 0x07)
    private String mac;
    @TlvSignalField(tag = 0x08)
    private String osType;
    @TlvSignalField(tag = 0x09)
    private String osVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public void setSdkAppVersion(String sdkAppVersion) {
        this.sdkAppVersion = sdkAppVersion;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
