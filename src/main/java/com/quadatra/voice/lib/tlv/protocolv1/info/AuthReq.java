/*
 * Outgoing sign-in request whose nine fields are bound to tags 0x01 through 0x09 by annotation. It
 * has setters but no getters, so callers only fill it in; each field is boxed and stays null until
 * its setter runs. Each tag identifies one field on the wire, so tags must stay unique.
 */
package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Account sign-in by id and password.
 */
@TlvMsg(moduleId = 0x2000, msgCode = 0x03)
public class AuthReq extends TlvSignal {
    /**
     * Written only by setYunvaId, the one setter for this field; it stays null until that call.
     */
    @TlvSignalField(tag = 0x01)
    private Long accountId;
    /**
     * The account id and password take tags 0x01 and 0x02; the later tags carry device, app and
     * network details.
     */
    @TlvSignalField(tag = 0x02)
    private String password;
    @TlvSignalField(tag = 0x03)
    private String imei;
    @TlvSignalField(tag = 0x04)
    private String imsi;
    @TlvSignalField(tag = 0x05)
    private String mac;
    @TlvSignalField(tag = 0x06)
    private String appId;
    @TlvSignalField(tag = 0x07)
    private String osType;
    @TlvSignalField(tag = 0x08)
    private String appVersion;
    @TlvSignalField(tag = 0x09)
    private String networkType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setYunvaId(Long accountId) {
        this.accountId = accountId;
    }
}
