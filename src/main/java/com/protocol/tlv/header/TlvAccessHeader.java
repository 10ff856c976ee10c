/*
 * Mutable holder of the header values that TlvManager writes as the first 24 bytes of a message
 * and fills back in on decode.
 */
package com.protocol.tlv.header;

/**
 * The 24-byte message header: total length, message code, module id, message id and message type.
 */
public class TlvAccessHeader {
    /**
     * Set by encodeData and by decode; a freshly built header keeps 0 until it is encoded.
     */
    private int length;
    private int msgCode;
    private int moduleId;
    /**
     * A boxed Long, so it stays null until setMsgId is called, while the int fields start at 0.
     */
    private Long msgId;
    private int msgType;

    public int getLength() {
        return length;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public Long getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
