/*
 * Outgoing request bound to module 0xB300, code 0x13, with six String fields at tags 0x01 through
 * 0x06. It is fill-only through setters, and any field left unset stays null.
 */
package com.quadatra.voice.lib.tlv.protocolv1.init;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Asks for the audio parameters of this device model.
 */
@TlvMsg(moduleId = 0xB300, msgCode = 0x13)
public class GetModelParamReq extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private String appId;
    /**
     * factory and model at tags 0x02 and 0x03 name the device whose parameters are requested.
     */
    @TlvSignalField(tag = 0x02)
    private String factory;
    @TlvSignalField(tag = 0x03)
    private String model;
    @TlvSignalField(tag = 0x04)
    private String sdkAppId;
    @TlvSignalField(tag = 0x05)
    private String sdkVersion;
    @TlvSignalField(tag = 0x06)
    private String osVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setModel(String model) {
        this.model = model;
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
