/*
 * Outgoing message id 5 that asks to switch the mic; micType starts at 1 until setMicType replaces
 * it.
 */
package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

/**
 * Mic on (1, the default) or off (0).
 */
public class MicReq extends BaseSendMessage {

    private Byte micType = (byte) 1;

    public MicReq() {
        super(5);
    }

    public Byte getMicType() {
        return micType;
    }

    public void setMicType(Byte micType) {
        this.micType = micType;
    }
}
