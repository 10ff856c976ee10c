package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseRevMessage;

/**
 * Reply to MicReq, carrying the mic type the server applied.
 */
public class MicReqRes extends BaseRevMessage {

    private Byte micType;

    public MicReqRes() {
        super(6);
    }

    public Byte getMicType() {
        return micType;
    }

    public void setMicType(Byte micType) {
        this.micType = micType;
    }
}
