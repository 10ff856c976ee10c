/*
 * Heartbeat request tied to module 0 and message code 0x99; it holds a Long timestamp under tag
 * 0x01 and a session identifier under tag 0x02, and both stay null until their setters run.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x99)
public class HeartbeatReq extends TlvSignal {
    @TlvSignalField(tag = 0x01)
    private Long timestamp;
    @TlvSignalField(tag = 0x02)
    private String sessionId;

    /**
     * Returns an empty string whatever the field values, so printing the message shows none of its
     * contents.
     */
    @Override
    public String toString() {
        return "";
    }

    public String getSessionId() {
        return sessionId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
