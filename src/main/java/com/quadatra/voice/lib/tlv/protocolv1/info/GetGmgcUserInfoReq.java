/*
 * Outgoing request bound to module 0x2900, code 0x19, with eleven String fields at tags 0x01
 * through 0x0B. Only setters exist, so the object is filled and then handed off for encoding;
 * every field starts null until its setter runs. Each tag identifies one field on the wire, so
 * renumbering a tag changes what the receiver reads.
 */
package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Asks for the user info behind a token (tt).
 */
@TlvMsg(moduleId = 0x2900, msgCode = 0x19)
public class GetGmgcUserInfoReq extends TlvSignal {
    /**
     * Tag 0x01 holds the token; the other ten fields describe the app, the SDK and the device.
     */
    @TlvSignalField(tag = 0x01)
    private String tt;
    @TlvSignalField(tag = 0x02)
    private String appId;
    @TlvSignalField(tag = 0x03)
    private String imei;
    @TlvSignalField(tag = 0x04)
    private String imsi;
    @TlvSignalField(tag = 0x05)
    private String mac;
    @TlvSignalField(tag = 0x06)
    private String channelId;
    @TlvSignalField(tag = 0x07)
    private String appVersion;
    @TlvSignalField(tag = 0x08)
    private String osType;
    @TlvSignalField(tag = 0x09)
    private String osVersion;
    /**
     * sdkAppId and sdkAppVersion take tags 0x0A and 0x0B, kept apart from the host app's appId and
     * appVersion at 0x02 and 0x07.
     */
    @TlvSignalField(tag = 0x0A)
    private String sdkAppId;
    @TlvSignalField(tag = 0x0B)
    private String sdkAppVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public void setTt(String tt) {
        this.tt = tt;
    }
}
