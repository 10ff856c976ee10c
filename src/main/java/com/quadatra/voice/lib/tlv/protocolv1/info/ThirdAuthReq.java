/*
 * Outgoing sign-in request bound to module 0x2000, code 0x51, with ten fields at tags 0x01 through
 * 0x0A. It has only setters, and each boxed field stays null until its setter runs. The tags
 * decide the wire layout, so they must stay unique.
 */
package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Sign-in with a third-party account token.
 */
@TlvMsg(moduleId = 0x2000, msgCode = 0x51)
public class ThirdAuthReq extends TlvSignal {
    /**
     * Written only by setYunvaId; a boxed Long, so it is null when that setter is never called.
     */
    @TlvSignalField(tag = 0x01)
    private Long accountId;
    /**
     * t, thirdId and thirdUserName at tags 0x02 to 0x04 identify the third-party account; the
     * later tags describe the device, app and network.
     */
    @TlvSignalField(tag = 0x02)
    private String t;
    @TlvSignalField(tag = 0x03)
    private String thirdId;
    @TlvSignalField(tag = 0x04)
    private String thirdUserName;
    @TlvSignalField(tag = 0x05)
    private String imei;
    @TlvSignalField(tag = 0x06)
    private String imsi;
    @TlvSignalField(tag = 0x07)
    private String mac;
    @TlvSignalField(tag = 0x08)
    private String appId;
    @TlvSignalField(tag = 0x09)
    private String osType;
    @TlvSignalField(tag = 0x0A)
    private String networkType;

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

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public void setYunvaId(Long accountId) {
        this.accountId = accountId;
    }
}
