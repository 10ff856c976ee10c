/*
 * Room login response tied to module 0 and message code 0x02. It reports a result code and a
 * message, plus a heartbeat value, a UDP host and port, and a session identifier. Only heartbeat
 * has a default; the other fields stay null until set.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

@TlvMsg(moduleId = 0, msgCode = 0x02)
public class LoginRoomResp extends TlvSignal {
    @TlvSignalField(tag = 0X01)
    private Integer result;
    @TlvSignalField(tag = 0X02)
    private String msg;
    /**
     * Declared as a primitive int with a default of 180, so unlike the boxed fields it is never
     * null and reads 180 until setHeartbeat replaces it.
     */
    @TlvSignalField(tag = 0X03)
    private int heartbeat = 180;
    @TlvSignalField(tag = 0X04)
    private String udpHost;
    @TlvSignalField(tag = 0X05)
    private Integer udpPort;
    @TlvSignalField(tag = 0X06)
    private String sessionId;

    /**
     * Returns an empty string regardless of the result or connection fields.
     */
    @Override
    public String toString() {
        return "";
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public String getMsg() {
        return msg;
    }


    public Integer getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUdpHost() {
        return udpHost;
    }

    public Integer getUdpPort() {
        return udpPort;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUdpHost(String udpHost) {
        this.udpHost = udpHost;
    }

    public void setUdpPort(Integer udpPort) {
        this.udpPort = udpPort;
    }
}
