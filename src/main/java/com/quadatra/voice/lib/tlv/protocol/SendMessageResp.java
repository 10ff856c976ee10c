/*
 * Message-sending response tied to module 0 and message code 0x06; it holds a boxed Integer result
 * under tag 0x01 and a text message under tag 0x02, both null unless set.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x06)
public class SendMessageResp extends TlvSignal {
    @TlvSignalField(tag = 0X01)
    private Integer result;
    @TlvSignalField(tag = 0X02)
    private String msg;

    /**
     * Returns an empty string whatever the result or message.
     */
    @Override
    public String toString() {
        return "";
    }

    public String getMsg() {
        return msg;
    }

    public Integer getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
