/*
 * Outgoing registration request bound to module 0x2000, code 0x01, with fourteen String fields at
 * tags 0x01 through 0x0E. It is fill-only: each field has a setter but no getter and stays null
 * until set. The request reports the host app, its channel, the device hardware and identifiers,
 * the OS and the SDK. Each tag identifies one field on the wire, so tags must stay unique and
 * unchanged.
 */
package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Registers this device and app.
 */
@TlvMsg(moduleId = 0x2000, msgCode = 0x01)
public class RegisterReq extends TlvSignal {
    /**
     * Tags run from 0x01 to 0x0E in field order, one per field, with no gaps.
     */
    @TlvSignalField(tag = 0x01)
    private String appId;
    @TlvSignalField(tag = 0x02)
    private String appVersion;
    @TlvSignalField(tag = 0x03)
    private String channelId;
    /**
     * cpuType, display and factory at tags 0x04 to 0x06 describe the device hardware, together
     * with model at 0x0A.
     */
    @TlvSignalField(tag = 0x04)
    private String cpuType;
    @TlvSignalField(tag = 0x05)
    private String display;
    @TlvSignalField(tag = 0x06)
    private String factory;
    @TlvSignalField(tag = 0x07)
    private String imei;
    @TlvSignalField(tag = 0x08)
    private String imsi;
    @TlvSignalField(tag = 0x09)
    private String mac;
    @TlvSignalField(tag = 0x0A)
    private String model;
    @TlvSignalField(tag = 0x0B)
    private String osType;
    @TlvSignalField(tag = 0x0C)
    private String osVersion;
    /**
     * sdkAppId and sdkVersion close the list at 0x0D and 0x0E, after the OS fields.
     */
    @TlvSignalField(tag = 0x0D)
    private String sdkAppId;
    @TlvSignalField(tag = 0x0E)
    private String sdkVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setFactory(String factory) {
        this.factory = factory;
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

    public void setModel(String model) {
        this.model = model;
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

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
