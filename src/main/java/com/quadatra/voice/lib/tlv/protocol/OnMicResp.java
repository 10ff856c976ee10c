/*
 * Response tied to module 0 and message code 0x16; it holds a result code, a text message and a
 * Byte mic type under tags 0x01 to 0x03, all null until set.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x16)
public class OnMicResp extends TlvSignal {
    @TlvSignalField(tag = 0X01)
    private Integer result;
    @TlvSignalField(tag = 0X02)
    private String msg;
    /**
     * Has no default, unlike OnMicReq where micType starts at 0x01, so a response holds a mic type
     * only after setMicType is called.
     */
    @TlvSignalField(tag = 0X03)
    private Byte micType;

    @Override
    public String toString() {
        return "";
    }

    public Byte getMicType() {
        return micType;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getResult() {
        return result;
    }

    public void setMicType(Byte micType) {
        this.micType = micType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
