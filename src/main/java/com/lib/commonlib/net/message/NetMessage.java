package com.lib.commonlib.net.message;

/**
 * The bytes of one whole message on the wire.
 */
public class NetMessage {
    private byte[] bytes;

    public NetMessage(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Refills this message with other bytes, so one object can be reused.
     */
    public NetMessage fromData(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
