package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Heartbeat reply under the request's code 0x99; registered after HeartbeatReq, so incoming 0x99
 * decodes as this class. The server echoes the request's timestamp.
 */
@TlvMsg(moduleId = 0, msgCode = 0x99)
public class HeartbeatResp extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private Long timestamp;

    @Override
    public String toString() {
        return "";
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
